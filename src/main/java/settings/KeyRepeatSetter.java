/*
 * Config mutator that keeps one boolean from construction and, on each call, writes it into the
 * given Config's keyrepeat_backspace_only field.
 */
package settings;

import app.lorritec.keyboard.Config;
import kotlin.jvm.functions.Function1;

public final class KeyRepeatSetter implements Function1 {
    public final boolean backspaceOnly;

    public KeyRepeatSetter(boolean backspaceOnly) {
        this.backspaceOnly = backspaceOnly;
    }

    @Override
    public final Object invoke(Object p1) {
        // A non-Config argument throws ClassCastException, and a null one throws
        // NullPointerException on the field write.
        Config config = (Config) p1;
        config.keyrepeat_backspace_only = this.backspaceOnly;
        return kotlin.Unit.INSTANCE;
    }
}
