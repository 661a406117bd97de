/*
 * Holder that groups a Config, a ValuePair of runtime settings and the layout-state and key-state
 * suppliers so they can travel as one value; its fields are final, set once, and carry no
 * behavior.
 */
package app.lorritec.keyboard;

public final class SettingsBundle {
    public final Config config;
    public final ValuePair settings;
    public final ServiceSupplier2 layoutState;
    public final ServiceStateSupplier2 keyState;

    public SettingsBundle(Config config, ValuePair runtimeSettings, ServiceSupplier2 layoutState, ServiceStateSupplier2 keyState) {
        this.config = config;
        this.settings = runtimeSettings;
        this.layoutState = layoutState;
        this.keyState = keyState;
    }
}
