package app.factories;

/**
 * The settings of the event store that ConfigProvider hands out; the store keeps no settings
 * beyond its defaults.
 */
public final class StoreConfig {
}
