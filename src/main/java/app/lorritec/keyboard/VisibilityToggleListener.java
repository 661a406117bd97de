/*
 * Shows both views when the button is checked and hides both when it is unchecked, so they always
 * share one visibility.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final View firstView;
    public final View secondView;

    public VisibilityToggleListener(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        View first = this.firstView;
        // 0 is View.VISIBLE and 8 is View.GONE. A hidden view therefore takes no layout space,
        // rather than being merely invisible.
        int secondVisibility = 0;
        int firstVisibility = isChecked ? 0 : 8;
        first.setVisibility(firstVisibility);
        View second = this.secondView;
        if (!isChecked) {
            secondVisibility = 8;
        }
        second.setVisibility(secondVisibility);
    }
}
