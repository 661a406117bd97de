// Stand-in for a Jetpack Compose ui platform class under its shortened compiled-form name x0.I_2, as a lambda uses
// it: b is the value the lambda clears. Members only as the callers use them.
package x0

interface I_2 {
    var b: Any?
}
