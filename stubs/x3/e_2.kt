// Stand-in for Material's ClearTextEndIconDelegate (com.google.android.material.textfield) under its shortened
// compiled-form name x3.e_2: i is its EditText, q() is refreshIconState; its end icon's click (the default branch of
// app.lorritec.keyboard.ClickDispatcher) clears the field's text.
package x3

import android.widget.EditText

abstract class e_2(@JvmField val i: EditText?) {
    abstract fun q()
}
