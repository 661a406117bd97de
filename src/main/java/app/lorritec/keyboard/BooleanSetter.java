/*
 * When invoked, passes the stored key to the SuggestionUpdater with Boolean.TRUE if kind is 0, or
 * with Boolean.FALSE for any other kind, and returns Unit. One class therefore serves as both the
 * setting and the clearing callback for a key.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanSetter implements Function0 {
    public final int kind;
    public final SuggestionUpdater updater;
    public final String key;

    public BooleanSetter(SuggestionUpdater suggestionUpdater, String str, int i) {
        this.kind = i;
        this.updater = suggestionUpdater;
        this.key = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Boolean bool = Boolean.TRUE;
                this.updater.invoke(this.key, bool);
                return Unit.INSTANCE;
            // Every kind other than 0, including negative values, lands here and sends FALSE.
            default:
                Boolean bool2 = Boolean.FALSE;
                this.updater.invoke(this.key, bool2);
                return Unit.INSTANCE;
        }
    }
}
