// Stands in for kotlinx.coroutines.flow.StateFlowKt under its shortened name: a is MutableStateFlow(value).
package l4

object D_2 {
    @JvmStatic
    fun <T> a(value: T): C_2<T> = C_2(value)
}
