package app.gif;

import android.view.View;

import app.lorritec.keyboard.gif.GifGridManager;
import kotlin.collections.CollectionsKt;

/**
 * Long-click receiver for GIF grid items.
 * Resolves the bound GIF via adapter position and forwards to the repository callback;
 * returns true when a GIF was found at that position.
 */
public final class GifItemLongClickListener implements View.OnLongClickListener {
    public final GifGridManager.GifViewHolder holder;
    public final GifGridManager manager;

    public GifItemLongClickListener(GifGridManager.GifViewHolder holder,
                                    GifGridManager manager) {
        this.holder = holder;
        this.manager = manager;
    }

    /**
     * Handle long-click on a GIF cell by forwarding to the repository callback.
     */
    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        int bindingAdapterPosition = this.holder.getBindingAdapterPosition();
        // -1 means the holder has no adapter position, for example while it is being removed or
        // the layout is pending.
        if (bindingAdapterPosition != -1) {
            // getOrNull covers a list that shrank after this holder was bound.
            Gif gif = (Gif) CollectionsKt.getOrNull(this.manager.items, bindingAdapterPosition);
            if (gif != null) {
                kotlin.jvm.functions.Function2<? super Gif, ? super View, ?> repository = this.manager.repository;
                if (repository != null) {
                    repository.invoke(gif, view);
                }
                // Returns true even when no repository is set, so the long press is consumed and
                // no click follows.
                handled = true;
            }
        }
        return handled;
    }
}
