// Stand-in for Jetpack Compose runtime's collection.MutableVector and mutableVectorOf: a growable list of items.
package androidx.compose.runtime.collection

class MutableVector<T>(private val items: MutableList<T> = ArrayList()) : MutableList<T> by items

fun <T> mutableVectorOf(): MutableVector<T> = MutableVector()
