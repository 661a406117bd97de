/*
 * Clears the pending state of a PendingTypeface, held as the ItemList's target, when a font
 * request ends. A failure is matched against the typeface given at construction, and a success
 * against the typeface that was retrieved.
 */
package app.text;

import typography.FontCallback;

import android.graphics.Typeface;

import compat.ItemList;

import pending.PendingTypeface;

public final class TypefaceCallback extends FontCallback {
    public final ItemList holder;
    /**
     * While true, both callbacks return before touching the target.
     */
    public boolean suppressed;
    public final Typeface typeface;

    public TypefaceCallback(ItemList itemList, Typeface typeface) {
        super(0);
        this.typeface = typeface;
        this.holder = itemList;
    }

    @Override // typography.FontCallback
    public final void onFontRetrievalFailed(int i) {
        if (this.suppressed) {
            return;
        }
        // The target must be a PendingTypeface or the cast throws ClassCastException; a target
        // that does not match stays pending.
        PendingTypeface pendingTypeface = (PendingTypeface) this.holder.target;
        if (pendingTypeface.matches(this.typeface)) {
            pendingTypeface.setPending(false);
        }
    }

    @Override // typography.FontCallback
    public final void onFontRetrieved(Typeface typeface, boolean sync) {
        if (this.suppressed) {
            return;
        }
        PendingTypeface pendingTypeface = (PendingTypeface) this.holder.target;
        if (pendingTypeface.matches(typeface)) {
            pendingTypeface.setPending(false);
        }
    }
}
