// Stand-in for Compose's MutableState accessors as compiled-form Kotlin files call them on P.c0_2:
// getValue() and setValue(v) hand on to the state's value.
package P

fun <T> c0_2<T>.getValue(): T = value

fun <T> c0_2<T>.setValue(v: T) {
    value = v
}
