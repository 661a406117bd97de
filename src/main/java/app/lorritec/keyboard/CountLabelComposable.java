/*
 * Shows a selection-status line whose number is the captured list's size, formatted through
 * keyboard_launcher_selection_status. The list is held by reference and read on each render, so
 * the count reflects the list's contents at the time this runs; an empty list shows 0.
 */
package app.lorritec.keyboard;

import P.i_2;

import java.util.ArrayList;
import kotlin.jvm.functions.Function3;

public final class CountLabelComposable implements Function3 {
    public final ArrayList items;

    public CountLabelComposable(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        C.c_2 lazyItemScope = (C.c_2) obj;
        i_2 composer = (i_2) obj2;
        if ((((Number) obj3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            DiffDialogComponents.BodyText(B0.d_2.A(R.string.keyboard_launcher_selection_status, new Object[]{Integer.valueOf(this.items.size())}, composer), composer, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
