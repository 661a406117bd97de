/*
 * Click listener that ignores the clicked view and, by kind, either dismisses a popup and then
 * runs a callback, or passes a DictionaryWord to a DictionaryWordAction.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.PopupWindow;

import handlers.DictionaryWordAction;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 expects a PopupWindow target and a kotlin.jvm.functions.Function0 payload. Any other kind expects a
 * DictionaryWordAction and a DictionaryWord.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PopupClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Because dismissal comes first, the popup is already closed when the callback runs
            // and stays closed even if the callback throws.
            case 0:
                ((PopupWindow) this.target).dismiss();
                ((Function0) this.payload).invoke();
                break;
            default:
                ((DictionaryWordAction) this.target).invoke((DictionaryWord) this.payload);
                break;
        }
    }
}
