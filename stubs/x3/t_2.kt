// Stand-in for Material's PasswordToggleEndIconDelegate (com.google.android.material.textfield) under its shortened
// compiled-form name x3.t_2: f is its EditText, q() is refreshIconState; its end icon's click (ActionClickListener3's
// last branch) shows or hides the password.
package x3

import android.widget.EditText

abstract class t_2(@JvmField val f: EditText?) {
    abstract fun q()
}
