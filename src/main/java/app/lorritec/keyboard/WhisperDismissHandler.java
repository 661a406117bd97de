/*
 * Handler for a KeyboardView that dismisses the card on show only when its kind is WHISPER and it
 * has a dismiss action, and reports whether it acted.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class WhisperDismissHandler implements p1.h_2 {
    public final Object owner;

    @Override
    public boolean a(View view) {
        // owner is typed Object but must be a KeyboardView, or this cast throws.
        KeyboardView keyboardView = (KeyboardView) this.owner;
        KeyboardView.CardState card = keyboardView.currentCard();
        KeyboardView.CardKind kind = card != null ? card.kind : null;
        boolean handled = false;
        if (kind == KeyboardView.CardKind.WHISPER) {
            CardDismissAction onDismiss = card.onDismiss;
            if (onDismiss != null) {
                // All five card fields are cleared and the card hidden before onDismiss runs.
                keyboardView.cardTitle = null;
                keyboardView.cardMessage = null;
                keyboardView.cardIcon = null;
                keyboardView.cardAction = null;
                keyboardView.cardAnchor = null;
                keyboardView.hideCard();
                onDismiss.invoke();
                handled = true;
            }
        }
        // false when there is no card, the card is another kind, or it has no dismiss action.
        return handled;
    }

    public WhisperDismissHandler(Object owner) {
        this.owner = owner;
    }
}
