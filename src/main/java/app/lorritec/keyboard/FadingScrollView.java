/*
 * Horizontal scroll view whose fading edges use a chosen solid color, and which delays child press
 * feedback only when it can actually scroll.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.widget.HorizontalScrollView;

public final class FadingScrollView extends HorizontalScrollView {

    public int fadeColor;

    public FadingScrollView(Context context) {
        super(context);
    }

    @Override // android.view.View
    public int getSolidColor() {
        return this.fadeColor;
    }

    public final void setStripFadingEdgeColor(int color) {
        // Any nonzero color is forced fully opaque, so 0x00112233 becomes 0xFF112233; zero stays
        // zero and turns fading off.
        int iRgb = color != 0 ? color | (-16777216) : 0;
        boolean z = (iRgb == 0) ? false : true;
        // The redraw is skipped when neither the color nor the fade flag would change.
        if (this.fadeColor == iRgb && isHorizontalFadingEdgeEnabled() == z) {
            return;
        }
        this.fadeColor = iRgb;
        setHorizontalFadingEdgeEnabled(z);
        invalidate();
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return canScrollHorizontally(1) || canScrollHorizontally(-1);
    }
}
