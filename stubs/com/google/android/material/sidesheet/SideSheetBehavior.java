// Stand-in for material components' SideSheetBehavior (com.google.android.material.sidesheet.SideSheetBehavior), an
// AAR-only class, with the compiled-form names the code uses: i is its ViewDragHelper, h its state, s(int)
// setStateInternal; c_2 is its StateSettlingTracker (b: continueSettlingRunnable posted, a: target state,
// a(int): continueSettlingToState).
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    public ViewDragHelper i;
    public int h;

    public void s(int state) {
        h = state;
    }

    public static final class c_2 {
        public final SideSheetBehavior this$0;
        public boolean b;
        public int a;

        public c_2(SideSheetBehavior behavior) {
            this.this$0 = behavior;
        }

        /** continueSettlingToState: settles on to state while the drag helper still moves; no view is posted to here. */
        public void a(int state) {
            if (this$0.i == null) return;
            a = state;
        }
    }
}
