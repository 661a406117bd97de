/*
 * Removes one word from a word list, saves the updated list for the item's key through
 * ChipViews.save, runs onDone, and then rebuilds the chip views with the same colours, styles and
 * views. Because the list is held by reference, the removal changes the same list object that was
 * passed to the constructor.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import decode.DispatchingFunction;
import voice.ActionInvoker;
import kotlin.jvm.functions.Function0;

public final class RemoveWordAction implements Function0 {
    /**
     * Kept by reference, so every change made here is seen through the same list object.
     */
    public final ArrayList words;
    public final String word;
    public final ClipboardHistoryService dictionary;
    public final KeyboardTab adapter;
    public final ClipboardEntry wordItem;
    public final ActionInvoker onDone;
    public final TextView countView;
    public final ChipViews.FlowLayout countStyle;
    public final TextView labelView;
    public final Context context;
    public final DispatchingFunction styleSet;
    public final int textColor;
    public final int backgroundColor;
    public final int accentColor;
    public final ChipViews.FlowLayout labelStyle;
    public final TextView titleView;

    public RemoveWordAction(ArrayList words, String word, ClipboardHistoryService dictionary, KeyboardTab adapter,
                            ClipboardEntry wordItem, ActionInvoker onDone, TextView countView,
                            ChipViews.FlowLayout countStyle, TextView labelView, Context context,
                            DispatchingFunction styleSet, int textColor, int backgroundColor,
                            int accentColor, ChipViews.FlowLayout labelStyle, TextView titleView) {
        this.words = words;
        this.word = word;
        this.dictionary = dictionary;
        this.adapter = adapter;
        this.wordItem = wordItem;
        this.onDone = onDone;
        this.countView = countView;
        this.countStyle = countStyle;
        this.labelView = labelView;
        this.context = context;
        this.styleSet = styleSet;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.labelStyle = labelStyle;
        this.titleView = titleView;
    }

    @Override
    public final Object invoke() {
        ArrayList words = this.words;
        // ArrayList.remove(Object) drops only the first equal entry. If the word is absent, the
        // list stays the same, but the save and refresh still run.
        words.remove(this.word);
        long key = wordItem.getKey();
        // The save happens after the removal and before onDone and the refresh, so both of those
        // run after the updated list has been handed to ChipViews.save.
        ChipViews.save(dictionary, adapter, key, words);
        onDone.invoke();
        // The same list, item and onDone are passed on, so chips rebuilt here work on the same
        // shared list.
        ChipViews.refreshChips(countView, adapter, dictionary, words, countStyle, labelView, context, styleSet,
                textColor, backgroundColor, accentColor, labelStyle, titleView, wordItem, onDone);
        return kotlin.Unit.INSTANCE;
    }
}
