// Stand-in for Jetpack Compose's PasswordVisualTransformation (androidx.compose.ui.text.input.PasswordVisualTransformation)
// under its shortened compiled-form name K0.v_2: the compiled form builds it with its defaults mask (0: the mask
// character given, here the bullet), and it shows each character of the text as that bullet.
package K0

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.PasswordVisualTransformation

class v_2(@Suppress("UNUSED_PARAMETER") defaults: Int) : O_2 {
    private val password = PasswordVisualTransformation()
    override fun filter(text: AnnotatedString) = password.filter(text)
}
