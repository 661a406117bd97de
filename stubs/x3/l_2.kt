// Stand-in for Material's DropdownMenuEndIconDelegate (com.google.android.material.textfield) under its shortened
// compiled-form name x3.l_2: h is its AutoCompleteTextView, t(checked) is setEndIconChecked, m is dropdownPopupDirty;
// its posted step (voice.DispatchingTask kind 5) marks the end icon by whether the dropdown shows.
package x3

import android.widget.AutoCompleteTextView

abstract class l_2(@JvmField val h: AutoCompleteTextView) {
    @JvmField var m = false

    abstract fun t(checked: Boolean)
}
