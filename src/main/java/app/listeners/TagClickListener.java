/*
 * Handles one of two click actions by kind. Kind 0 dispatches an alignment to a ChooserBar,
 * mirrored for right-to-left locales. Any other kind applies a KeyboardView's pending text to the
 * given TextView. On success it clears the pending text and action, then runs the action.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.lorritec.keyboard.KeyboardView;

import app.practice.PracticeModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TagClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TagClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    ChooserBar owner = (ChooserBar) this.target;
                    // The direction comes from the resource configuration rather than the clicked
                    // view, so a view with its own layout direction does not affect the swap.
                    int rtl = owner.context.getResources().getConfiguration().getLayoutDirection() != 1 ? 0 : 1;
                    PracticeModel.Alignment alignment = (PracticeModel.Alignment) this.argument;
                    // Start and end swap in right-to-left layouts.
                    PracticeModel.Alignment next;
                    // For example, in RTL, LINE_END becomes LINE_START and LINE_START becomes
                    // LINE_END; any other alignment is passed through as-is.
                    if (rtl == 0) {
                        next = alignment;
                    } else if (alignment == PracticeModel.Alignment.LINE_END) {
                        next = PracticeModel.Alignment.LINE_START;
                    } else if (alignment == PracticeModel.Alignment.LINE_START) {
                        next = PracticeModel.Alignment.LINE_END;
                    } else {
                        next = alignment;
                    }
                    ChooserBar.dispatch(owner, new PracticeModel.Chooser.Align(next), null, view, 2);
                    return;
                }
            default:
                {
                    KeyboardView keyboardView = (KeyboardView) this.target;
                    // Without a pending entry, the click does nothing.
                    if (keyboardView.hasPending()) {
                        String pendingText = keyboardView.pendingText;
                        Function0 pendingAction = keyboardView.pendingAction;
                        Pair pending = new Pair<>(pendingText, pendingAction);
                        if (keyboardView.tryApply((TextView) this.argument, pending, false, true)) {
                            // The action is read again after tryApply and before clearing, so it
                            // is not lost when setPending wipes it.
                            Function0<Unit> action = keyboardView.pendingAction;
                            // Pending state is cleared before the action runs, so a new pending
                            // entry set by the action is not wiped afterwards.
                            keyboardView.setPending(null, null);
                            if (action != null) {
                                action.invoke();
                            }
                        }
                    }
                    return;
                }
        }
    }

}
