package app.gif;

import android.graphics.ImageDecoder;

import app.font.FontApiHelper;
import app.lorritec.keyboard.gif.GifGridManager;
import kotlin.Pair;

/**
 * Sets the decoder's target size from the GIF's dimensions so frames are decoded
 * at thumbnail size.
 */
public final class GifTargetSizeListener implements ImageDecoder.OnHeaderDecodedListener {

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        FontApiHelper.useSoftwareAllocator(decoder);
        int w = info.getSize().getWidth();
        int h = info.getSize().getHeight();
        // With a zero or negative size no target is set, and frames decode at full size.
        if (w > 0 && h > 0) {
            Pair<Integer, Integer> target = GifGridManager.GifGridUtils.computeThumbSize(w, h);
            decoder.setTargetSize(target.getFirst(), target.getSecond());
        }
    }
}
