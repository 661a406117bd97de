/*
 * Yields a view before any of its descendants, so the root always comes first in the sequence.
 */
package app.view

import android.view.View
import android.view.ViewGroup

internal suspend fun SequenceScope<View>.allViewsCoroutine(view: View) {
	yield(view)
	if (view is ViewGroup) {
		// Walk the child tree, descending into every nested ViewGroup
		yieldAll(TreeSequence(ViewGroupChildren(view), GroupMapper))
	}
}
