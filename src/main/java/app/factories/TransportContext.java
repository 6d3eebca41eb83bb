package app.factories;

import transport.Event;
import transport.Payload;

public abstract class TransportContext {
    public abstract Event getEvent();
    public abstract Payload getPayload();
    public abstract long getEventId();
    /**
     * This is the only factory for instances; its argument order is eventId, event, payload.
     */
    public static TransportContext create(long eventId, Event event, Payload payload) {
        return new TransportContextImpl(eventId, event, payload);
    }
}
