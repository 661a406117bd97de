/*
 * Schedules the expiry of the host's active offer, bounded by the offer's remaining duration and
 * by the accessibility timeout the system recommends. It does nothing once another offer is active
 * and expires the offer at once when no time is left. The ceiling it computes is cached on the
 * host under the token, so later calls with the same token reuse it. It then swaps the offer's
 * pending runnable for a new one posted on the handler.
 */
package app.lorritec.keyboard

import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.accessibility.AccessibilityManager
import kotlin.jvm.internal.Ref

internal class AccessibilityDelayedAction(
  private val host: InputController,
  private val offerRef: Ref.ObjectRef<InputController.Offer?>,
  private val durationMs: Long,
  private val startTimeMs: Long,
  private val token: Long,
  private val handler: Handler
) : () -> Unit {
  private fun requireOffer(): InputController.Offer =
    offerRef.element ?: throw UninitializedPropertyAccessException("lateinit property offer has not been initialized")

  override fun invoke() {
    if (host.activeOffer !== requireOffer()) return
    val nowMs = InputController.nowMillis()
    val elapsedMs = System.currentTimeMillis() - startTimeMs
    val remainingMs = durationMs - elapsedMs
    if (remainingMs <= 0) {
      host.expireOffer(false)
      return
    }
    // Worked example: durationMs 30000 that started 12000 ms ago leaves 18000. A 20000 ms
    // recommendation is capped to 18000, so the ceiling becomes now plus 18000 and is stored with
    // this token.
    val ceilingMs =
      if (host.lastToken == token && host.lastExpiry > 0L) {
        minOf(host.lastExpiry, nowMs + remainingMs)
      } else {
        // Falls back to 20 seconds when no recommended timeout is available.
        val timeoutMs = if (Build.VERSION.SDK_INT >= 29) {
          val manager = try {
            host.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
          } catch (e: Throwable) {
            null
          }
          val recommended = manager?.let {
            try {
              AccessibilityTimeouts.recommendedTimeout(it).toLong()
            } catch (e: Throwable) {
              null
            }
          }
          (recommended?.takeIf { it > 0L }) ?: 20_000L
        } else {
          20_000L
        }
        (nowMs + timeoutMs.coerceAtMost(remainingMs)).also { exp ->
          host.lastToken = token
          host.lastExpiry = exp
        }
      }
    val expiryDeltaMs = ceilingMs - nowMs
    if (expiryDeltaMs <= 0L) {
      host.expireOffer(true)
      return
    }
    // Drops the earlier expiry runnable first, so each offer has at most one pending.
    requireOffer().runnable?.let { handler.removeCallbacks(it) }
    val runnableRef = Ref.ObjectRef<Runnable?>()
    val expiryRunnable =
      Runnable {
        // A different offer may have become active while this one waited.
        if (host.activeOffer !== offerRef.element) return@Runnable
        if (InputController.nowMillis() < ceilingMs) {
          host.activeOffer?.let { current ->
            if (current.expiry != 0L && InputController.nowMillis() >= current.expiry) {
              host.expireOffer(true)
            }
          }
        } else {
          host.expireOffer(true)
        }
      }
    runnableRef.element = expiryRunnable
    requireOffer().runnable = expiryRunnable
    // postDelayed returns false when the handler's looper is exiting, so the offer is expired at
    // once instead of being left without a timer.
    if (!handler.postDelayed(expiryRunnable, expiryDeltaMs)) {
      host.expireOffer(true)
    }
  }
}
