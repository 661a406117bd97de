/*
 * Second half of a scale bounce on an image. It animates the image back to full size over 100 ms,
 * then starts WordEndAction with the same scale, index, image and ClipboardPanelController.
 */
package app.lorritec.keyboard;

import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

public final class ScaleBounceRunnable implements Runnable {
    public final ImageView $imageView;
    public final ClipboardPanelController $onComplete;
    public final int index;
    /**
     * Not used here; it is only handed on to WordEndAction.
     */
    public final float scale;

    public ScaleBounceRunnable(float scale, int index, ImageView imageView, ClipboardPanelController clipboardPanelController) {
        this.$imageView = imageView;
        this.$onComplete = clipboardPanelController;
        this.index = index;
        this.scale = scale;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.$imageView;
        ViewPropertyAnimator animator = imageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L);
        animator.withEndAction(new WordEndAction(this.scale, this.index, imageView, this.$onComplete)).start();
    }
}
