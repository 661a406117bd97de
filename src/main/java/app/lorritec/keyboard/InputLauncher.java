/*
 * Function2 that forwards four stored strings, a settings snapshot and a callback to
 * DiffDialogComponents.diffDialog each time it is invoked.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class InputLauncher implements Function2 {
    public final String text3;
    public final j2.SettingsSnapshot settings;
    public final Function1 callback;
    public final String text1;
    public final String text4;
    public final String text2;

    public InputLauncher(String text1, String text2, String text3, String text4, j2.SettingsSnapshot settings, Function1 callback, int flags) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        ((Integer) obj2).intValue();
        int changed = B0.d_2.D(1);
        String text1 = this.text1;
        String text2 = this.text2;
        String text3 = this.text3;
        String text4 = this.text4;
        j2.SettingsSnapshot settings = this.settings;
        Function1 callback = this.callback;
        // The composer cast from the first argument is passed along with the stored values in
        // constructor order, and the call always returns Unit.
        DiffDialogComponents.diffDialog(text1, text2, text3, text4, settings, callback, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
