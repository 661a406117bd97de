/*
 * One click listener class serves four unrelated buttons, chosen by kind; target and argument hold
 * whatever objects that kind casts them to. Kind 0 switches the emoji grid to a group button's
 * group, and kind 1 switches the panel's expression type and reapplies the search text. Kind 2
 * runs a callback and then dismisses a popup, and any other kind passes a DictionaryWord to a
 * one-argument function. A mismatch between kind and the stored objects surfaces only as a
 * ClassCastException at click time.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.ExpressionGroups.ExpressionType;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import kotlin.jvm.functions.Function0;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                EmojiGroupButtonsBar buttonsBar = (EmojiGroupButtonsBar) this.target;
                buttonsBar.selectionTick();
                // The search text is cleared before the group changes, and the group highlight is
                // updated even when no grid is present.
                EmojiPanelController searchManager = buttonsBar.searchManager;
                if (searchManager != null) {
                    searchManager.clearSearchText();
                }
                EmojiGridView emojiGrid = buttonsBar.getEmojiGrid();
                EmojiGroupButtonsBar.GroupButton groupButton = (EmojiGroupButtonsBar.GroupButton) this.argument;
                if (emojiGrid != null) {
                    emojiGrid.setEmojiGroup(groupButton.group);
                }
                buttonsBar.highlightGroup$LorriTec_release(groupButton.group);
                break;
            }
            case 1: {
                EmojiPanelController emojiPanelController = (EmojiPanelController) this.target;
                ExpressionType expressionType = (ExpressionType) this.argument;
                // Clicking the type that is already active does nothing; a new type resets
                // groupIndex to 0 before the button states are refreshed.
                if (emojiPanelController.currentType != expressionType) {
                    emojiPanelController.currentType = expressionType;
                    emojiPanelController.groupIndex = 0;
                    emojiPanelController.updateButtonStates();
                    EditText editText = emojiPanelController.inputField;
                    Editable text;
                    String query;
                    if (editText != null && (text = editText.getText()) != null) {
                        query = text.toString();
                    } else {
                        query = null;
                    }
                    // A missing input field or null text becomes an empty query, so the search
                    // always reruns under the new type with whatever text is current.
                    emojiPanelController.applySearchQuery(query == null ? "" : query);
                }
                break;
            }
            case 2:
                ((Function0) this.target).invoke();
                ((PopupWindow) this.argument).dismiss();
                break;
            // Every kind other than 0, 1 and 2, including negatives, lands here and casts target
            // to a one-argument function and argument to DictionaryWord.
            default:
                ((kotlin.jvm.functions.Function1<Object, ?>) this.target).invoke((DictionaryWord) this.argument);
                break;
        }
    }

    /**
     * The parameter order target, kind, argument differs from the field order, so callers must
     * pass the kind second.
     */
    public MultiClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
