// Stand-in for Jetpack Compose's VisualTransformation (androidx.compose.ui.text.input.VisualTransformation) under its
// shortened compiled-form name K0.O_2, as SelectionMenu calls it: a_2.a is its companion's None (the text shown as it
// is); K0.v_2 is the password form.
package K0

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.VisualTransformation

interface O_2 : VisualTransformation {
    /** The companion: [a] shows the text unchanged. */
    object a_2 {
        @JvmField
        val a: O_2 = object : O_2 {
            override fun filter(text: AnnotatedString) = VisualTransformation.None.filter(text)
        }
    }
}
