// Stands in for Material Components' MaterialDatePicker (com.google.android.material.datepicker), called by its
// shortened name r_2 (AAR-only, not served here). Only what app.listeners.ButtonClickListener's input-mode toggle
// uses: the confirm button K0, the header toggle I0, the input mode x0 (0 calendar, 1 text), the selector M() whose
// k() tells whether the selection is complete, Q (the toggle's description) and P (shows the picker of the mode).
// There is no picker to show here, so Q and P change nothing.
package com.google.android.material.datepicker;

import android.widget.Button;
import android.widget.CompoundButton;

public class r_2 {
    /** The picker's date selector (DateSelector). */
    public interface Selector {
        /** Whether the selection is complete (isSelectionComplete). */
        boolean k();
    }

    public Button K0;
    public CompoundButton I0;
    public int x0;
    public Selector selector;

    public Selector M() {
        return selector;
    }

    public void Q(CompoundButton toggle) {
    }

    public void P() {
    }
}
