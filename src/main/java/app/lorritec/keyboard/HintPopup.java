/*
 * Builds the whole popup in the constructor: a horizontal row holding a 20sp title and a 14sp
 * one-line subtitle capped at 200dp, padded by 8dp on a rounded background. Nothing here shows the
 * popup or sets its text; callers do that through the public popup, titleView and subtitleView
 * fields.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Non-focusable, non-touchable popup showing a large label next to a
 * single-line, ellipsized caption on a rounded dark background.
 */
public final class HintPopup {

    public final PopupWindow popup;
    public final LinearLayout container;
    public final TextView titleView;
    public final TextView subtitleView;

    public HintPopup(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // Corner radius and padding are both 8dp converted to pixels, which is 16 at density 2.0.
        float radius = 8 * density;
        // The cast truncates, so density 2.2 gives 17.6, which becomes 17.
        int pad = (int) radius;

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xDD333333);
        bg.setCornerRadius(radius);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(pad, pad, pad, pad);
        container.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(0xFFFFFFFF);
        container.addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleView.setTextColor(0xFFFFFFFF);
        // At density 3 the cap is 600px, and longer text is cut with an ellipsis at the end.
        subtitleView.setMaxWidth((int) (200 * density));
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A left margin only, equal to the padding, separates the subtitle from the title.
        lp.setMargins(pad, 0, 0, 0);
        subtitleView.setLayoutParams(lp);
        container.addView(subtitleView);

        popup = new PopupWindow(container,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(false);
        popup.setTouchable(false);
        popup.setOutsideTouchable(false);
        // PopupWindow elevation is given in pixels, so this shadow doesn't scale with density.
        popup.setElevation(8f);
    }
}
