/*
 * Captures the whole argument set for one LayoutManagerScreenKt.LayoutItemCard call and replays it
 * each time it is invoked as a two-argument function with a composer. All twenty-one fields are
 * final and set once in the constructor, so every invocation passes the same references. Showing
 * the card with any different value therefore needs a new instance. Nothing here reads or changes
 * the values; they pass straight through.
 */
package app.lorritec.keyboard;

import P.i_2;

import android.content.Context;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.List;
import kotlin.jvm.functions.Function2;

public final class LayoutPickerContent2 implements Function2 {
    public final LayoutsPreference.LayoutEntry layoutPref;
    public final int pageCount;
    public final List layouts;
    public final String[] labels;
    public final Context context;
    public final float textSize;
    public final String primaryText;
    public final String secondaryText;
    public final ClipboardTextSetter keyboardConfig;
    public final String tag;
    public final String title;
    public final CopyValueAction palette;
    public final boolean compact;
    public final StateUpdater shapeStyle;
    public final LayoutLabelSetter colorStyle;
    public final ListSizeGate sizeSpec;
    public final boolean dark;
    public final s4.h_2 theme;
    public final String subtitle;
    public final ItemLabelSync border;
    public final SaveThemeAction2 spacing;

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        i_2 composer = (i_2) composerArg;
        ((Integer) flagsArg).getClass();
        // flagsArg is only cast and dereferenced, so a null or non-Integer argument throws. The
        // flags handed on are always the fixed result of B0.d_2.D(37377), never the incoming
        // value.
        int changedFlags = B0.d_2.D(37377);
        LayoutsPreference.LayoutEntry layoutPref = this.layoutPref;
        int pageCount = this.pageCount;
        List layouts = this.layouts;
        String[] labels = this.labels;
        Context context = this.context;
        float textSize = this.textSize;
        String primaryText = this.primaryText;
        String secondaryText = this.secondaryText;
        ClipboardTextSetter keyboardConfig = this.keyboardConfig;
        String tag = this.tag;
        String title = this.title;
        CopyValueAction palette = this.palette;
        boolean compact = this.compact;
        StateUpdater shapeStyle = this.shapeStyle;
        LayoutLabelSetter colorStyle = this.colorStyle;
        ListSizeGate sizeSpec = this.sizeSpec;
        boolean dark = this.dark;
        s4.h_2 theme = this.theme;
        String subtitle = this.subtitle;
        ItemLabelSync border = this.border;
        SaveThemeAction2 spacing = this.spacing;
        // Arguments go out in the same order as the fields and the constructor parameters, with
        // the composer and computed flags last. Reordering either list can swap same-typed values,
        // such as the five String values or the two booleans, without a compile error.
        LayoutManagerScreenKt.LayoutItemCard(layoutPref, pageCount, layouts, labels, context, textSize, primaryText, secondaryText, keyboardConfig, tag, title, palette, compact, shapeStyle, colorStyle, sizeSpec, dark, theme, subtitle, border, spacing, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * References are stored as given: the labels array and layouts list are not copied, so later
     * changes to them reach the next invocation.
     */
    public LayoutPickerContent2(LayoutsPreference.LayoutEntry layoutPref, int pageCount, List layouts, String[] labels, Context context, float textSize, String primaryText, String secondaryText, ClipboardTextSetter keyboardConfig, String tag, String title, CopyValueAction palette, boolean compact, StateUpdater shapeStyle, LayoutLabelSetter colorStyle, ListSizeGate sizeSpec, boolean dark, s4.h_2 theme, String subtitle, ItemLabelSync border, SaveThemeAction2 spacing, int flags) {
        this.layoutPref = layoutPref;
        this.pageCount = pageCount;
        this.layouts = layouts;
        this.labels = labels;
        this.context = context;
        this.textSize = textSize;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.keyboardConfig = keyboardConfig;
        this.tag = tag;
        this.title = title;
        this.palette = palette;
        this.compact = compact;
        this.shapeStyle = shapeStyle;
        this.colorStyle = colorStyle;
        this.sizeSpec = sizeSpec;
        this.dark = dark;
        this.theme = theme;
        this.subtitle = subtitle;
        this.border = border;
        this.spacing = spacing;
    }
}
