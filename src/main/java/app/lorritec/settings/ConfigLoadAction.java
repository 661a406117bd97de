/*
 * Function0 whose behaviour is fixed by the constructor used: each constructor sets kind and fills
 * the shared source, target and defaultValue fields with differently typed values, which invoke
 * casts back.
 */
package app.lorritec.settings;

import androidx.compose.runtime.MutableState;

import app.lorritec.keyboard.Config;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 hands the stored id to a callback and clears a state flag;
 * kind 1 reads an int setting through {@link Config}.
 */
public final class ConfigLoadAction implements Function0 {
    public final int kind;
    public final Object source;
    public final Object target;
    /**
     * For kind 0 this holds the last clicked id, not a default.
     */
    public final int defaultValue;

    public ConfigLoadAction(Function1 save, int lastClickedId, MutableState state) {
        this.kind = 0;
        this.source = save;
        this.defaultValue = lastClickedId;
        this.target = state;
    }

    public ConfigLoadAction(android.content.SharedPreferences config, String name, int defaultValue) {
        this.kind = 1;
        this.source = config;
        this.target = name;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                Function1 save = (Function1) source;
                int lastClickedId = defaultValue;
                MutableState state = (MutableState) target;
                // The id is boxed to Integer for the callback, and the callback runs before state
                // is set to false.
                save.invoke(lastClickedId);
                float size = SettingsDimens.size;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Every kind other than 0 lands here. It reads the named preference through
            // Config.Companion.getIntFromString, passes defaultValue along, and returns that
            // result as invoke's value.
            default:
                android.content.SharedPreferences config = (android.content.SharedPreferences) source;
                String name = (String) target;
                int defaultValue = this.defaultValue;
                return Config.Companion.getIntFromString(config, name, defaultValue);
        }
    }
}
