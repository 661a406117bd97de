/*
 * Forwards the captured editor, connection, clipboard and position values to
 * InputController.applyClipboardOffer only when the offer in $pendingOffer is identical to
 * controller.activeOffer. It then invokes $this_hasContentMoved only if that call returns true,
 * and always returns Unit.
 */
package app.lorritec.keyboard

import android.content.ClipboardManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import app.entity.SwitchedCallable

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

class ClipboardCheckAction(
	val controller: InputController,
	val `$pendingOffer`: Ref.ObjectRef<Any?>,
	val `$this_hasContentMoved`: SwitchedCallable,
	val `$startX`: Long,
	val `$startY`: Long,
	val editorInfo: EditorInfo,
	val inputConnection: InputConnection,
	val `$startAction`: Long,
	val clipboardManager: ClipboardManager,
	val clipText: String
) : Function0<Any?> {
	override fun invoke(): Any? {
		val pending =
			controller.activeOffer
		val e1 = `$pendingOffer`.element
		// A null offer throws the uninitialized-property exception for offer before any comparison
		// is made.
		if (e1 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("offer")
		}
		// Only act if the offer is still the controller's current one
		if (pending === e1) {
			val manager = clipboardManager
			val text = clipText
			if (InputController.applyClipboardOffer(`$startX`, controller, `$startY`, editorInfo, inputConnection, `$startAction`, manager, text)) {
				`$this_hasContentMoved`.invoke()
			}
		}
		return kotlin.Unit
	}
}
