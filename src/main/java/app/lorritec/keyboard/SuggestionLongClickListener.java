/*
 * Handles a long press on one suggestion chip, using the same shared SuggestionItem index as the
 * click listener. After the range checks, acceptSuggestion is called with its last flag false.
 * Whether the press is still in place, together with the alternate word, isBusy and
 * canShowAlternate, then decides between showing the alternate, notifying the LongPressListener
 * and falling back to handleLongPress.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

/**
 * Long-press handler for a suggestion chip: shows the alternate word in place when
 * the press allows it, otherwise hands the word to the long-press listener or the
 * strip's own long-press handling.
 */
public final class SuggestionLongClickListener implements View.OnLongClickListener {
    public final TextView textView;
    public final SuggestionStripView.SuggestionItem item;
    public final SuggestionStripView strip;

    public SuggestionLongClickListener(SuggestionStripView.SuggestionItem suggestionItem, SuggestionStripView view, TextView textView) {
        this.item = suggestionItem;
        this.strip = view;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View view) {
        int index = this.item.index;
        SuggestionStripView stripView = this.strip;
        SuggestionStripView.LongPressListener listener = stripView.longPressListener;
        boolean handled = false;
        // An index outside the suggestions list returns false, so the long press is not reported
        // as consumed.
        if (index >= 0) {
            ArrayList suggestions = stripView.suggestions;
            if (index < suggestions.size()) {
                if (stripView.acceptSuggestion(view, suggestions.get(index), true, false)) {
                    TextView pressedText = null;
                    boolean pressedInPlace;
                    // In place means the strip's pressed view is this view, the pointer id is not
                    // -1, and the PressState for this view has timestamp 0.
                    if (stripView.pressedView == view && stripView.pressedPointerId != -1) {
                        SuggestionStripView.PressState pressState = stripView.pressState;
                        pressedInPlace = (pressState != null ? pressState.view : null) == view && pressState != null && pressState.timestamp == 0L;
                    } else {
                        pressedInPlace = false;
                    }
                    String word = (String) suggestions.get(index);
                    String alternate = stripView.alternateAt(index);
                    boolean canAlternate = !stripView.isBusy() && pressedInPlace && alternate != null && stripView.canShowAlternate(view, index);
                    // If showAlternate succeeds, handling ends with true; the listener path runs
                    // only when no alternate was shown.
                    if (!canAlternate || !stripView.showAlternate(this.textView, index, word, alternate)) {
                        if (listener != null) {
                            stripView.longPressedIndex = index;
                            // getOrNull yields null instead of throwing if the index no longer
                            // fits the list.
                            stripView.longPressedWord = (String) CollectionsKt.getOrNull(suggestions, index);
                            SuggestionDetails details = stripView.detailsAt(index);
                            ((SuggestionLongPressHandler) listener).onLongPress(word, details);
                        } else {
                            // Without a listener, handleLongPress decides the result when the
                            // alternate was allowed but showAlternate failed.
                            if (canAlternate) {
                                return stripView.handleLongPress(view, index);
                            }
                            // This branch rechecks the word, the alternate and the press; a
                            // missing word or alternate, or canShowAlternate false, returns false
                            // without calling handleLongPress.
                            String current = (String) CollectionsKt.getOrNull(suggestions, index);
                            if (current == null) {
                                return handled;
                            }
                            String currentAlternate = stripView.alternateAt(index);
                            if (currentAlternate == null || !stripView.canShowAlternate(view, index)) {
                                return handled;
                            }
                            if (stripView.pressedView == view && stripView.pressedPointerId != -1) {
                                SuggestionStripView.PressState pressState = stripView.pressState;
                                if ((pressState != null ? pressState.view : null) == view && pressState != null && pressState.timestamp == 0L) {
                                    handled = true;
                                }
                            }
                            if (view instanceof TextView) {
                                pressedText = (TextView) view;
                            }
                            // handled holds the in-place result at this point; a non-TextView
                            // view, a busy strip or a moved press hands the result to
                            // handleLongPress.
                            if (pressedText == null || stripView.isBusy() || !handled) {
                                return stripView.handleLongPress(view, index);
                            }
                            if (!stripView.showAlternate(pressedText, index, current, currentAlternate)) {
                                return stripView.handleLongPress(view, index);
                            }
                        }
                    }
                }
                // Every path that did not return earlier ends here with true: acceptSuggestion
                // refused, the alternate was shown, or the listener was notified.
                handled = true;
            }
        }
        return handled;
    }
}
