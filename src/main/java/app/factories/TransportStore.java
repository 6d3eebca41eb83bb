package app.factories;

import transport.Event;
import transport.Payload;

import java.io.Closeable;

/**
 * Closeable, so whoever opens it must close it, for example with try-with-resources.
 */
public interface TransportStore extends Closeable {
    
    void updateLastEvent(Event event, long eventId);
    
    Iterable loadAll();
    
    void deleteEvents(Iterable events);
    
    TransportContext loadTransaction(Event event, Payload payload);
    
    int cleanUp();
    
    void deleteAll(Iterable events);
    
    boolean hasPending(Event event);
    
    Iterable loadEvents(Event event);
    
    long getLastId(Event event);
}
