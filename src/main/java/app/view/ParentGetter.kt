/*
 * Steps one level up a ViewParent chain, returning whatever the parent reports.
 */
package app.view

import android.view.ViewParent

// Map a ViewParent to its parent ViewParent, or null
object ParentGetter : (ViewParent) -> ViewParent? {
	override fun invoke(p: ViewParent): ViewParent? = p.parent
}
