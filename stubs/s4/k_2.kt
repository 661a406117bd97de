// Stand-in for a class of the reorderable library (org.burnoutcrew.reorderable) under its shortened compiled-form
// name s4.k_2, as a lambda calls it: t() gives the lambda's result. Members only as the callers use them.
package s4

interface k_2 {
    fun t(): Any?
}
