/*
 * Maps a LookBar to a copy whose visible flag is the captured value.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.LookBar

class LookBarVisibilityUpdate(
	val visible: Boolean
) :
	Function1<Any?, Any?> {
	override fun invoke(o: Any?): Any? {
		return (o as LookBar).copy(visible = visible)
	}
}
