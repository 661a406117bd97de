package app.view

import android.view.View
import android.view.ViewGroup

/** The children of a ViewGroup, in order. */
class ViewGroupChildren(private val group: ViewGroup) : Sequence<View> {
	override fun iterator(): Iterator<View> = (0 until group.childCount).asSequence().map { group.getChildAt(it) }.iterator()
}

/** Each element of [roots], each followed depth first by what [childrenOf] gives for it. */
class TreeSequence<T>(private val roots: Sequence<T>, private val childrenOf: (T) -> Sequence<T>?) : Sequence<T> {
	override fun iterator(): Iterator<T> = sequence { walk(roots) }.iterator()

	private suspend fun SequenceScope<T>.walk(items: Sequence<T>) {
		for (item in items) {
			yield(item)
			childrenOf(item)?.let { walk(it) }
		}
	}
}
