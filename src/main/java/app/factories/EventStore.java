package app.factories;

import metrics.EventRecord;
import metrics.StoreMetrics;

public interface EventStore {
    
    StoreMetrics getStore();
    
    /**
     * Records one event under eventId, tagged with its kind and package name.
     */
    void recordEvent(long eventId, EventRecord.Kind eventName, String packageName);
    
    void flush();
}
