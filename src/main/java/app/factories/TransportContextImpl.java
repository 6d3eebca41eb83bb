/*
 * Immutable holder returned by TransportContext.create: the constructor stores an event id, a
 * datatransport runtime TransportContext and an EventInternal payload, and each overridden getter
 * hands one of them back unchanged.
 */
package app.factories;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * The instance TransportContext.create builds: it holds the three values it was given.
 */
final class TransportContextImpl extends TransportContext {

    private final long eventId;

    private final com.google.android.datatransport.runtime.TransportContext transportContext;

    private final EventInternal payload;

    TransportContextImpl(long eventId, com.google.android.datatransport.runtime.TransportContext transportContext, EventInternal payload) {
        this.eventId = eventId;
        this.transportContext = transportContext;
        this.payload = payload;
    }

    @Override
    public com.google.android.datatransport.runtime.TransportContext getEvent() {
        return transportContext;
    }

    @Override
    public EventInternal getPayload() {
        return payload;
    }

    @Override
    public long getEventId() {
        return eventId;
    }
}
