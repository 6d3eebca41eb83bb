/*
 * Interface with three operations: one returns ClientMetrics, one takes an event id, a
 * LogEventDropped reason and a package name, and one flushes.
 */
package app.factories;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface EventStore {
    
    ClientMetrics getStore();
    
    void recordEvent(long eventId, LogEventDropped.Reason reason, String packageName);
    
    void flush();
}
