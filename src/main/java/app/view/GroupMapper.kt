/*
 * Wraps a ViewGroup in ViewGroupChildren so its children can be walked; any other View maps to
 * null.
 */
package app.view

import android.view.View
import android.view.ViewGroup

// Map any View to a ViewGroup sequence, or null
object GroupMapper : (View) -> ViewGroupChildren? {
	override fun invoke(v: View): ViewGroupChildren? = (v as? ViewGroup)?.let { ViewGroupChildren(it) }
}
