// Stand-in for a Jetpack Compose material3 class under its shortened compiled-form name N.o5, as a text field's
// lambda reads it: k is the value it hands back. Members only as the callers use them.
package N

interface o5 {
    val k: Any?
}
