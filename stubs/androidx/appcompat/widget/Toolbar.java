// Stand-in for androidx.appcompat's Toolbar (androidx.appcompat.widget.Toolbar), an AAR-only class, with the
// compiled-form field names the code reads: Q is the toolbar's expanded-action-view presenter, whose f is the
// expanded menu item.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;

public class Toolbar extends ViewGroup {
    /** mExpandedMenuPresenter */
    public ExpandedActionViewMenuPresenter Q;

    public Toolbar(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Toolbar.ExpandedActionViewMenuPresenter: f is mCurrentExpandedItem. */
    public static class ExpandedActionViewMenuPresenter {
        public MenuItem f;
    }
}
