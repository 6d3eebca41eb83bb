package app.factories;

import com.google.android.datatransport.runtime.EventInternal;

import java.io.Closeable;

/**
 * Closeable, so whoever opens it must close it, for example with try-with-resources.
 */
public interface TransportStore extends Closeable {
    
    void updateLastEvent(com.google.android.datatransport.runtime.TransportContext event, long eventId);
    
    Iterable loadAll();
    
    void deleteEvents(Iterable events);
    
    TransportContext loadTransaction(com.google.android.datatransport.runtime.TransportContext event, EventInternal payload);
    
    int cleanUp();
    
    void deleteAll(Iterable events);
    
    boolean hasPending(com.google.android.datatransport.runtime.TransportContext event);
    
    Iterable loadEvents(com.google.android.datatransport.runtime.TransportContext event);
    
    long getLastId(com.google.android.datatransport.runtime.TransportContext event);
}
