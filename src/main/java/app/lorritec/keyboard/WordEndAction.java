package app.lorritec.keyboard;

import android.widget.ImageView;

/** Runs when a tab icon's pulse has settled back to its size: pulses again while pulses are left. */
public final class WordEndAction implements Runnable {
    public final float scale;
    public final int remaining;
    public final ImageView imageView;
    public final ClipboardPanelController controller;

    public WordEndAction(float scale, int remaining, ImageView imageView, ClipboardPanelController controller) {
        this.scale = scale;
        this.remaining = remaining;
        this.imageView = imageView;
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.pulseTab(imageView, remaining - 1);
    }
}
