/*
 * Runs one of five one-argument actions, chosen by caseId. Cases 0 and 1 index the list with the
 * argument and return null. Case 2 releases the semaphore. Cases 3 and 4 register a child node or
 * configuration callbacks and return a DisposeAction that holds the same pair.
 */
package app.lorritec.keyboard

import android.content.Context
import effects.DisposeAction
import effects.TrackedNode
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import platform.ConfigurationCallbacks
import app.sync.Semaphore

class SwitchLambda1(private val first: Any?, private val caseId: Int, private val second: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		when (caseId) {
			0 -> {
				(second as ArrayList<*>)[(p1 as Number).toInt()]
				(first as NullResultFunction).javaClass
				return null
			}

			1 -> {
				(second as ArrayList<*>)[(p1 as Number).toInt()]
				(first as NullReturningFunction).javaClass
				return null
			}

			2 -> {
				(first as Semaphore).release(second)
				return Unit
			}

			3 -> {
				return with (first as TrackedNode) {
					children.add(second as TrackedNode)
					DisposeAction(first, 1, second)
				}
			}

			else -> {
				return with (first as Context) {
					// Registers on the application context, not on the context passed in.
					applicationContext.registerComponentCallbacks(second as ConfigurationCallbacks)
					DisposeAction(first, 2, second)
				}
			}
		}
	}
}
