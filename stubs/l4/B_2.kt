// Stand-in for kotlinx.coroutines' StateFlow (kotlinx.coroutines.flow.StateFlow) under its shortened name l4.B_2.
package l4

interface B_2<T> : kotlinx.coroutines.flow.StateFlow<T>
