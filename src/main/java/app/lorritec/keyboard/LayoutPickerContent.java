/*
 * Holds the arguments of one ThemeChoiceUiKt.ThemeSearchList call and runs it later as a
 * two-argument function of a composer and an integer. The arguments are the current layout entry,
 * the layout list, a label, the view model, a dismiss callback, a custom-file action and a layout
 * entry update.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class LayoutPickerContent implements Function2 {
    public final LayoutsPreference.LayoutEntry current;
    public final List layouts;
    public final String chooseLabel;
    public final LayoutViewModel pickerRenderer;
    public final Function0 onDismiss;
    public final ActionLambda onPickCustomFile;
    public final LayoutEntryUpdate onUnsetSubkey;

    public LayoutPickerContent(LayoutsPreference.LayoutEntry layout2, List list, String str, LayoutViewModel layoutViewModel, Function0 function0, ActionLambda actionLambda, LayoutEntryUpdate layoutEntryUpdate, int i) {
        this.current = layout2;
        this.layouts = list;
        this.chooseLabel = str;
        this.pickerRenderer = layoutViewModel;
        this.onDismiss = function0;
        this.onPickCustomFile = actionLambda;
        this.onUnsetSubkey = layoutEntryUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The integer argument is cast and unboxed but its value plays no part in the call.
        i_2 composer = (i_2) obj;
        ((Integer) obj2).intValue();
        // Instead of deriving flags from a stored value, every call passes the constant 65 through
        // B0.d_2.D. In 65, bits 0 and 6 are set.
        int spreadBits = B0.d_2.D(65);
        ThemeChoiceUiKt.ThemeSearchList(this.current, this.layouts, this.chooseLabel, this.pickerRenderer, this.onDismiss, this.onPickCustomFile, this.onUnsetSubkey, composer, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
