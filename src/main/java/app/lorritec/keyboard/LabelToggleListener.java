/*
 * Switches a label between two string resources as a switch toggles, using the first when checked
 * and the second when unchecked. The strings are read through the controller's context.
 */
package app.lorritec.keyboard;

import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Updates the label text when the switch is toggled.
 */
public final class LabelToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final TextView label;
    public final ClipboardPanelController settings;

    public LabelToggleListener(TextView label, ClipboardPanelController settings) {
        this.label = label;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ClipboardPanelController settings = this.settings;
        
        int resId = isChecked ? 2131821070 : 2131821071;
        label.setText(settings.context.getString(resId));
    }
}
