/*
 * Updates a GIF pager row from a visibility flag and a current/total pair. It shows or hides the
 * row, fills the progress label from a string pattern, and dims the previous and next buttons
 * using the GifGridManager's page state. Each view may be null, and a null view is skipped.
 */
package app.lorritec.keyboard;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.lorritec.keyboard.gif.GifGridManager;
import kotlin.jvm.functions.Function3;

public final class ProgressLabelBinder implements Function3 {
    public final LinearLayout pagerRow;
    public final TextView label;
    public final KeyboardSizeListener container;
    public final TextView prevButton;
    public final GifGridManager progress;
    public final TextView nextButton;

    public ProgressLabelBinder(LinearLayout linearLayout, TextView textView, KeyboardSizeListener container, TextView textView2, GifGridManager gifGridManager, TextView textView3) {
        this.pagerRow = linearLayout;
        this.label = textView;
        this.container = container;
        this.prevButton = textView2;
        this.progress = gifGridManager;
        this.nextButton = textView3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Integer current = (Integer) obj2;
        Integer total = (Integer) obj3;
        LinearLayout linearLayout = this.pagerRow;
        if (linearLayout != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes no layout space.
            linearLayout.setVisibility(booleanValue ? 0 : 8);
        }
        TextView textView = this.label;
        if (textView != null) {
            // The current and total values come from the caller and fill the pattern in that
            // order. The button checks below read page state from the GifGridManager instead, so
            // the two can differ.
            textView.setText(this.container.context.getString(R.string.gif_progress_pattern, current, total));
        }
        GifGridManager gifGridManager = this.progress;
        TextView textView2 = this.prevButton;
        if (textView2 != null) {
            // Full opacity from page 1 onward. On page 0 there is no earlier page, so the button
            // drops to 0.3.
            textView2.setAlpha(gifGridManager.currentPage > 0 ? 1.0f : 0.3f);
        }
        TextView textView3 = this.nextButton;
        if (textView3 != null) {
            // Pages hold 100 items; dim the button on the last page.
            textView3.setAlpha((gifGridManager.currentPage + 1) * 100 < gifGridManager.totalCount ? 1.0f : 0.3f);
        }
        return kotlin.Unit.INSTANCE;
    }
}
