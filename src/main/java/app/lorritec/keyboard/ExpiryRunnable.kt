/*
 * Runs when posted on a Handler to re-check a timed offer: if the offer in offerRef is still the
 * owner's active one, it expires it once expiryMillis is reached, and otherwise reposts the
 * runnable held in displayExpiryRef for the remaining time.
 */
package app.lorritec.keyboard

import android.os.Handler
import kotlin.jvm.internal.Ref

class ExpiryRunnable(val owner: InputController, val offerRef: Ref.ObjectRef<*>, val expiryMillis: Long, val handler: Handler, val displayExpiryRef: Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        val controller = owner
        // Identity check: once another offer has become active, this run does nothing and posts
        // nothing.
        if (controller.activeOffer === offerRef.element) {
            val now = InputController.nowMillis()
            if (now >= expiryMillis) {
                controller.expireOffer(true)
            } else {
                handler.postDelayed(displayExpiryRef.element as Runnable, maxOf((expiryMillis - now), 1L))
            }
        }
    }
}
