// Stand-in for a Jetpack Compose mutable state under the shortened compiled-form name P.b0_2, as the compiled form
// calls it: r(value) writes it, b() reads it.
package P

interface b0_2<T> {
    fun r(value: Any?)

    fun b(): T
}
