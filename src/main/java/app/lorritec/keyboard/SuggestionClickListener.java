/*
 * Reacts to a tap on one chip of a SuggestionStripView. If the strip's acceptSuggestion agrees, it
 * reports the index to zh.d.a(context).d and runs a pending cancel action whose token still
 * matches. It then prepares the strip's CandidateRefresher over the chip and calls the listener
 * with SuggestionStripView.activeView set to this strip.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import kotlin.text.StringsKt;

/**
 * Accepts the tapped suggestion, draws the commit highlight over its chip and
 * forwards the selected word to the strip's listener.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    public final Context context;
    public final TextView textView;
    public final SuggestionStripView.SuggestionItem item;
    public final SuggestionStripView strip;

    public SuggestionClickListener(SuggestionStripView.SuggestionItem suggestionItem, SuggestionStripView view, TextView textView, Context context) {
        this.item = suggestionItem;
        this.strip = view;
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The index is read from the shared item on each click; a negative value or one at or past
        // the list size ends the click with no effect.
        int clampedIndex = this.item.index;
        if (clampedIndex < 0) {
            return;
        }
        SuggestionStripView stripView = this.strip;
        if (clampedIndex >= stripView.suggestions.size()) {
            return;
        }
        ArrayList arrayList = stripView.suggestions;
        Object objGet = arrayList.get(clampedIndex);
        TextView chip = this.textView;
        if (stripView.acceptSuggestion(chip, objGet, true, true)) {
            zh.d.a(this.context).d(clampedIndex);
            String word = (String) arrayList.get(clampedIndex);
            SuggestionStripView.ClipboardLambda clipboardLambda = stripView.listener;
            // With no listener the click ends after the index is reported, and no highlight is
            // prepared.
            if (clipboardLambda != null) {
                SwipeCancelAction action = stripView.pendingCancel;
                if (action != null) {
                    // Token and action are cleared before the action runs, so it fires at most
                    // once, and only when the saved token still equals the strip's current token.
                    int idx = stripView.pendingToken;
                    stripView.pendingToken = -1;
                    stripView.pendingCancel = null;
                    if (idx == stripView.token) {
                        action.invoke();
                    }
                }
                CandidateRefresher animator = stripView.refresher;
                // Words starting with the pin marker get no text label; others lose the "raw:" prefix
                String label = (!stripView.suppressRaw && !StringsKt.startsWith(word, "\ud83d\udccc ", false)) ? StringsKt.removePrefix(word, "raw:") : null;
                if (animator != null) {
                    animator.reset();
                    SuggestionStripView viewStrip = animator.owner;
                    // Drawing state is filled in only when the chip is still a direct child of the
                    // owner and has non-zero size; otherwise only reset() has run.
                    if (chip.getParent() == viewStrip && chip.getWidth() > 0 && chip.getHeight() > 0) {
                        RectF rect = animator.bounds;
                        rect.set(chip.getLeft(), chip.getTop(), chip.getRight(), chip.getBottom());
                        A2.l_2.g(animator.canvas, rect.left, rect.top, rect.right, rect.bottom, animator.pad);
                        Paint paintPaint = animator.paint;
                        AppFonts appFont = viewStrip.fonts;
                        paintPaint.setColor(p0.c_2.d(viewStrip.getBackgroundColor(), appFont != null ? Integer.valueOf(appFont.colorValue) : null));
                        if (label != null) {
                            Paint textPaint = animator.textPaint;
                            Paint src = chip.getPaint();
                            textPaint.set(src);
                            textPaint.setColor(chip.getCurrentTextColor());
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            animator.alpha = textPaint.getAlpha();
                            // Text is centred on the chip rectangle and shifted by half the
                            // padding difference, so total left padding 12 and right padding 4
                            // move it 4 px right; the baseline puts the glyphs' vertical middle on
                            // the centre.
                            animator.textX = rect.centerX() + ((chip.getTotalPaddingLeft() - chip.getTotalPaddingRight()) / 2.0f);
                            animator.textY = rect.centerY() - ((textPaint.ascent() + textPaint.descent()) / 2.0f);
                        }
                        View currentParent = animator.owner;
                        int left = currentParent.getLeft();
                        ViewParent parent = currentParent.getParent();
                        HorizontalScrollView scrollView = parent instanceof HorizontalScrollView ? (HorizontalScrollView) parent : null;
                        // Owner's left edge minus the scroll of an enclosing HorizontalScrollView,
                        // or minus 0 for any other parent; for example, left 0 with scrollX 120
                        // gives -120.
                        animator.offset = left - (scrollView != null ? scrollView.getScrollX() : 0);
                        animator.label = label;
                        animator.visible = true;
                    }
                }
                // The previous activeView is restored in finally even if the listener throws, and
                // a highlight that is still visible is reset there too.
                SuggestionStripView prevActive = SuggestionStripView.activeView;
                SuggestionStripView.activeView = stripView;
                try {
                    clipboardLambda.onSuggestionSelected(word);
                } finally {
                    SuggestionStripView.activeView = prevActive;
                    if (animator != null && animator.visible) {
                        animator.reset();
                    }
                }
            }
        }
    }
}
