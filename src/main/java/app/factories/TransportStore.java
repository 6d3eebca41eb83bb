/*
 * Closeable interface whose per-context calls take the library's TransportContext: a pending
 * check, a last id, an event list and a last-id update. It also has bulk load and delete of
 * events, an int-returning cleanup, and loadTransaction, which takes a context and an
 * EventInternal payload and returns this package's own TransportContext type.
 */
package app.factories;

import com.google.android.datatransport.runtime.EventInternal;

import java.io.Closeable;

public interface TransportStore extends Closeable {
    
    void updateLastEvent(com.google.android.datatransport.runtime.TransportContext transportContext, long eventId);
    
    Iterable loadAll();
    
    void deleteEvents(Iterable events);
    
    TransportContext loadTransaction(com.google.android.datatransport.runtime.TransportContext transportContext, EventInternal payload);
    
    int cleanUp();
    
    void deleteAll(Iterable events);
    
    boolean hasPending(com.google.android.datatransport.runtime.TransportContext transportContext);
    
    Iterable loadEvents(com.google.android.datatransport.runtime.TransportContext transportContext);
    
    long getLastId(com.google.android.datatransport.runtime.TransportContext transportContext);
}
