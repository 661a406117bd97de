/*
 * Restart callback that runs DiffDialogComponents.SearchableList again, with the composer it is
 * given and the prompt, key list and three callbacks it captured.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class KeyEditorRecomposer implements Function2 {
    public final String $prompt;
    public final List $allKeys;
    public final Function1 $onConfirm;
    public final Function1 $onDismiss;
    public final Function1 $onKeySelected;
    public final int $$changed;

    public KeyEditorRecomposer(String prompt, List allKeys, Function1 onConfirm, Function1 onDismiss, Function1 onKeySelected, int changed) {

        this.$prompt = prompt;
        this.$allKeys = allKeys;
        this.$onConfirm = onConfirm;
        this.$onDismiss = onDismiss;
        this.$onKeySelected = onKeySelected;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The incoming changed argument is only cast to Integer, so a non-Integer fails here. The
        // stored flags, with their lowest bit set, go through B0.d_2.D and are passed on in its
        // place.
        int changedFlags = B0.d_2.D(this.$$changed | 1);
        DiffDialogComponents.SearchableList(this.$prompt, this.$allKeys, this.$onConfirm, this.$onDismiss, this.$onKeySelected, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
