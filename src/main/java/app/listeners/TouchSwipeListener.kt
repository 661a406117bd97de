/*
 * Turns touches on a key button into repeats, swipes or a click. A press posts a PressRepeatTask
 * after the owner's initial delay, and a move past the slop along the key's axis dispatches a
 * Swipe. A release performs a click only when neither happened and the finger is inside the view.
 * Pointer id, down point and the two flags live in Ref holders passed in, so they persist between
 * events. movedFlag is handed to the task as handledFlag, so any repeat also suppresses the
 * release click.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import app.keys.KeyConfig
import app.keys.KeyConfig.Direction
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class TouchSwipeListener(
    private val owner: RepeatListener,
    private val activePointer: Ref.IntRef,
    private val downX: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val movedFlag: Ref.BooleanRef,
    private val consumedFlag: Ref.BooleanRef,
    private val swipeDirection: Direction,
    private val button: Button,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Minimum travel before a move counts as a swipe.
        val slop = view.resources.displayMetrics.density * 16f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!view.isEnabled) return false
                owner.stop()
                activePointer.element = event.getPointerId(0)
                downX.element = event.x
                downY.element = event.y
                movedFlag.element = false
                consumedFlag.element = false
                view.isPressed = true
                // Vertical keys stop the parent from intercepting at once, so a vertical drag
                // stays with this view.
                if (swipeDirection == Direction.UP || swipeDirection == Direction.DOWN) {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                view.drawableHotspotChanged(event.x, event.y)
                // first is the delay before the first repeat and second the interval after it,
                // both in milliseconds.
                val delays = owner.delayProvider()
                val initialDelay = delays.first.toLong()
                val repeatDelay = delays.second.toLong()
                val tickRef = Ref.ObjectRef<Runnable?>()
                val task = PressRepeatTask(
                    owner = owner,
                    tickRef = tickRef,
                    view = view,
                    handledFlag = movedFlag,
                    direction = swipeDirection,
                    delayMillis = repeatDelay,
                )
                // Filled before posting so requireTick works. Making the task owner.tick marks it
                // current, and a task from an earlier press fails its identity check.
                tickRef.element = task
                owner.button = button
                owner.tick = task
                view.postDelayed(task, initialDelay)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointer.element
                // -1 means no gesture is active, so moves after up or cancel are ignored.
                val index = if (pointerId != -1) event.findPointerIndex(pointerId) else -1
                if (index < 0) return false

                val moveX = event.getX(index)
                val moveY = event.getY(index)
                view.drawableHotspotChanged(moveX, moveY)

                val dx = moveX - downX.element
                val dy = moveY - downY.element
                val fired: Direction? = if (slop < 0f) {
                    null
                } else {
                    // Only the key's axis is checked, and the move must dominate it. Example with
                    // slop 44: dx = -50 and dy = 20 on a horizontal key fires LEFT, even on a
                    // RIGHT key.
                    when (swipeDirection) {
                        Direction.LEFT, Direction.RIGHT ->
                            if (abs(dx) > slop && abs(dx) >= abs(dy)) {
                                if (dx < 0f) Direction.LEFT else Direction.RIGHT
                            } else {
                                null
                            }
                        Direction.UP, Direction.DOWN ->
                            if (abs(dy) > slop && abs(dy) >= abs(dx)) {
                                if (dy < 0f) Direction.UP else Direction.DOWN
                            } else {
                                null
                            }
                        else -> null
                    }
                }

                if (fired != null) {
                    owner.stop()
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    consumedFlag.element = true
                    // Moving the down point here means a continued drag needs another full slop
                    // before the next swipe fires.
                    downX.element = moveX
                    downY.element = moveY
                    owner.dispatch(KeyConfig.Action.Swipe(fired), view = view)
                }

                return true
            }
            MotionEvent.ACTION_UP -> {
                // True if a repeat fired or a swipe was dispatched during this press.
                val handled = movedFlag.element || consumedFlag.element
                owner.stop()
                activePointer.element = -1
                view.parent?.requestDisallowInterceptTouchEvent(false)
                view.isPressed = false
                if (!handled) {
                    // Only click when the finger is released inside the view.
                    if (view.width > 0 && view.height > 0) {
                        val width = view.width.toFloat()
                        val x = event.x
                        if (!(0f <= x && x <= width)) return true
                        val height = view.height.toFloat()
                        val y = event.y
                        if (!(0f <= y && y <= height)) return true
                    }
                    view.performClick()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Same cleanup as release, but never clicks.
                owner.stop()
                activePointer.element = -1
                view.parent?.requestDisallowInterceptTouchEvent(false)
                view.isPressed = false
                return true
            }
            else -> return false
        }
    }
}
