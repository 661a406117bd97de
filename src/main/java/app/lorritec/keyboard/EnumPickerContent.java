/*
 * Function that calls ThemeEditorSections.enumPicker again with the captured list, enum value,
 * item content and selection callback. It uses its first argument as the composer.
 */
package app.lorritec.keyboard;

import P.i_2;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class EnumPickerContent implements Function2 {
    public final List items;
    public final Enum type;
    public final Function3 itemContent;
    public final Function1 onSelect;
    public final int flags;

    public EnumPickerContent(List items, Enum type, Function3 itemContent, Function1 onSelect, int flags) { this.items = items;
        this.type = type;
        this.itemContent = itemContent;
        this.onSelect = onSelect;
        this.flags = flags; }

    @Override
    public final Object invoke(Object v1, Object v2) { i_2 c = (i_2) v1;
        ((Integer) v2).intValue(); ThemeEditorSections.enumPicker(
                this.items, this.type, this.itemContent, this.onSelect, c, B0.d_2.D(this.flags | 1));
        return kotlin.Unit.INSTANCE; }
}
