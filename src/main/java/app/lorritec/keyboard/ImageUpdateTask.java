/*
 * Runnable that asks the clipboard controller to pulse the captured image view with a mode chosen
 * from the clipboard item's count.
 */
package app.lorritec.keyboard;

import android.widget.ImageView;

public final class ImageUpdateTask implements Runnable {
    public final ClipboardPanelController holder;
    public final ImageView imageView;
    public final clipboard.ClipboardItem imageState;
    public ImageUpdateTask(ClipboardPanelController holder, ImageView imageView, clipboard.ClipboardItem imageState) {
        this.holder = holder;
        this.imageView = imageView;
        this.imageState = imageState;
    }
    @Override
    public final void run() {
        int mode;
        // A positive imageState.itemCount picks mode 1. Zero or a negative value picks mode 3.
        if (imageState.itemCount > 0) {
            mode = 1;
        } else {
            mode = 3;
        }
        // itemCount is read when the task runs, not when it is built, so the count at run time
        // decides the mode.
        holder.pulseTab(imageView, mode);
    }
}
