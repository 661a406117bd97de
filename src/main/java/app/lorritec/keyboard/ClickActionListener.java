/*
 * Click listener that acts on a ClipboardPanelController according to the action code fixed at
 * construction; each click rechecks the panel's state, so nothing is cached between clicks.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {

    public final int action;
    public final ClipboardPanelController panel;

    public ClickActionListener(int action, ClipboardPanelController panel) {
        this.action = action;
        this.panel = panel;
    }

    @Override public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                ClipboardPanelController panel = this.panel;
                if (!panel.tagModeActive) {
                    panel.resetSearch();
                }
            }
            // Every code other than 0 lands here, and the tab switch happens only when
            // canStartSelection returns true.
            default -> {
                ClipboardPanelController panel = this.panel;
                if (panel.canStartSelection()) {
                    panel.switchTab(KeyboardTab.HISTORY);
                }
            }
        }
    }
}
