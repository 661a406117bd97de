/*
 * Two-argument callback whose mode chooses the action on a ClipboardPanelController. Mode 0 passes
 * a ClipboardEntry and a KeyboardTab to showTagPanel. Any other mode passes the matching tab icon
 * and an Integer amount to pulseTab.
 */
package app.lorritec.keyboard;

import android.widget.ImageView;
import kotlin.jvm.functions.Function2;

public final class IndicatorBinder implements Function2 {
    public final int mode;
    public final ClipboardPanelController controller;

    public IndicatorBinder(int mode, ClipboardPanelController controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (mode) {
            case 0:
                // The casts expect these exact argument types; a mismatched argument throws
                // ClassCastException.
                ClipboardEntry meta = (ClipboardEntry) arg0;
                KeyboardTab tab = (KeyboardTab) arg1;
                controller.showTagPanel(meta, tab);
                return kotlin.Unit.INSTANCE;
            default:
                KeyboardTab tab2 = (KeyboardTab) arg0;
                int dampenedOffset2 = ((Integer) arg1).intValue();
                ImageView tabIcon = null;
                switch (tab2.ordinal()) {
                    case 0:
                        break;
                    case 1:
                        tabIcon = controller.pinnedTabIcon;
                        break;
                    case 2:
                        tabIcon = controller.todosTabIcon;
                        break;
                }
                if (tabIcon != null) {
                    controller.pulseTab(tabIcon, dampenedOffset2);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
