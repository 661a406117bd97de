/*
 * Fills a ContentBuilder for one boolean preference. After ContentHelper.prepare runs, it
 * registers either an enabled action or a disabled action under the key, and both actions are
 * bound to the same PreferenceModel.
 */
package settings;

import content.ContentBuilder;
import content.ContentHelper;
import kotlin.Unit;
import app.entity.SwitchCallback;
import app.entity.SwitchedCallable;
import kotlin.jvm.functions.Function1;
import prefs.PreferenceModel;

public final class BooleanPrefEditor implements Function1 {
    public final boolean enabled;
    public final String key;
    public final PreferenceModel target;

    public BooleanPrefEditor(boolean enabled, String key, PreferenceModel target) {
        this.enabled = enabled;
        this.key = key;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        ContentBuilder builder = (ContentBuilder) arg;
        ContentHelper.prepare(builder);
        // enabled is fixed at construction, so a given instance always takes the same branch. The
        // two callbacks are built with different kinds, 3 for enabled and 2 for disabled.
        if (this.enabled) {
            ContentHelper.setEnabledAction(builder, this.key, new SwitchCallback(3, this.target));
        } else {
            ContentHelper.setDisabledAction(builder, this.key, new SwitchedCallable(2, this.target));
        }
        return Unit.INSTANCE;
    }
}
