package app.factories;

import com.google.android.datatransport.runtime.EventInternal;

public abstract class TransportContext {
    public abstract com.google.android.datatransport.runtime.TransportContext getEvent();
    public abstract EventInternal getPayload();
    public abstract long getEventId();
    /**
     * This is the only factory for instances; its argument order is eventId, transportContext, payload.
     */
    public static TransportContext create(long eventId, com.google.android.datatransport.runtime.TransportContext transportContext, EventInternal payload) {
        return new TransportContextImpl(eventId, transportContext, payload);
    }
}
