package app.lorritec.keyboard

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Tracks the fingers on the key view and turns them into key presses: a tap sends the key's middle
 * value, a short swipe the value of the slot in its direction. Modifier keys (shift, ctrl, ...)
 * latch until the next key, a double tap locks them. Holding a repeatable key repeats it.
 */
class Pointers(private val handler: IPointerEventHandler, private val config: Config) : Handler.Callback {

    /** Receives what the pointers do; implemented by the key view. */
    interface IPointerEventHandler {
        /** The value [k] turns into under the modifiers [mods], or null when the key does nothing. */
        fun modifyKey(k: KeyValue?, mods: Modifiers): KeyValue?

        /** A key is pressed, before it is known which value it will send. */
        fun onPointerDown(k: KeyValue?, isSwipe: Boolean)

        /** A key is released and sends [k]. */
        fun onPointerUp(k: KeyValue?, mods: Modifiers)

        /** A key repeats while held. */
        fun onPointerHold(k: KeyValue, mods: Modifiers)

        /** The latched or locked keys changed; the view redraws. */
        fun onPointerFlagsChanged(shouldVibrate: Boolean)
    }

    /** The diagonal of a key one column wide and one row tall, in pixels; set by the key view once measured. */
    @JvmField var keyDiagonal = 0f

    private val repeatHandler = Handler(Looper.getMainLooper(), this)
    private val ptrs = ArrayList<Pointer>()

    /** The latched and locked modifiers, in the order they were pressed. */
    fun getModifiers(): Modifiers = getModifiers(false)

    private fun getModifiers(skipLatched: Boolean): Modifiers {
        val mods = ArrayList<KeyValue>()
        for (p in ptrs) {
            val v = p.value ?: continue
            if (skipLatched && p.flags and FLAG_P_LATCHED != 0 && p.flags and FLAG_P_LOCKED == 0) continue
            if (p.flags and FLAG_P_FAKE != 0 || v.kind == KeyValue.Kind.Modifier ||
                v.kind == KeyValue.Kind.Compose_pending) mods.add(v)
        }
        return Modifiers.ofArray(mods.toTypedArray())
    }

    fun clear() {
        for (p in ptrs) stopKeyRepeat(p)
        ptrs.clear()
    }

    fun isKeyDown(k: KeyboardData.Key): Boolean = ptrs.any { it.key === k }

    /** [FLAG_P_LATCHED], [FLAG_P_LOCKED] or both for the value [kv] held by a pointer; -1 when none. */
    fun getKeyFlags(kv: KeyValue): Int = ptrs.firstOrNull { it.value == kv }?.flags ?: -1

    /** Holds [kv] as if a finger kept it pressed, latched or locked, as for caps lock. */
    fun addFakePointer(key: KeyboardData.Key?, kv: KeyValue, locked: Boolean) {
        val existing = ptrs.firstOrNull { it.value == kv }
        if (existing != null) {
            if (!locked || existing.flags and FLAG_P_LOCKED != 0) return
            ptrs.remove(existing)
        }
        val p = Pointer(-1, key, kv, 0f, 0f, Modifiers.EMPTY)
        p.flags = FLAG_P_FAKE or FLAG_P_LATCHED or (if (locked) FLAG_P_LOCKED else 0)
        ptrs.add(p)
        handler.onPointerFlagsChanged(false)
    }

    fun removeFakePointer(kv: KeyValue) {
        if (ptrs.removeAll { it.pointerId == -1 && it.value == kv }) handler.onPointerFlagsChanged(false)
    }

    /** Sets or clears the shift latch from outside, as auto-capitalisation does. */
    fun setShiftState(latched: Boolean, locked: Boolean) {
        val shift = KeyValue.getKeyByName("shift")
        val p = ptrs.firstOrNull { it.value == shift }
        if (!latched && !locked) {
            if (p != null && p.pointerId == -1 && p.flags and FLAG_P_LOCKED == 0) {
                ptrs.remove(p); handler.onPointerFlagsChanged(false)
            }
        } else if (p == null || locked) {
            addFakePointer(null, shift, locked)
        }
    }

    fun onTouchDown(x: Float, y: Float, pointerId: Int, key: KeyboardData.Key) {
        // Pressing again a latched modifier locks or releases it
        val mods = getModifiers()
        val value = handler.modifyKey(key.keys[0], mods)
        val latched = ptrs.firstOrNull { it.key === key && it.flags and FLAG_P_LATCHED != 0 }
        if (latched != null) {
            ptrs.remove(latched)
            if (latched.flags and FLAG_P_LOCKED == 0 && latched.flags and FLAG_P_DOUBLE_TAP_LOCK != 0 &&
                config.double_tap_lock_shift) {
                // Second tap on a latched shift: lock it
                val p = Pointer(pointerId, key, latched.value, x, y, mods)
                p.flags = FLAG_P_LOCKED or FLAG_P_LATCHED or FLAG_P_RELEASE_LOCKED
                ptrs.add(p)
                return
            }
            if (latched.flags and FLAG_P_LOCKED != 0 || latched.flags and FLAG_P_DOUBLE_TAP_LOCK == 0 ||
                !config.double_tap_lock_shift) {
                // Tap on a locked modifier, or on a latched one that cannot lock, releases it
                handler.onPointerFlagsChanged(false)
                val p = Pointer(pointerId, null, null, x, y, mods)
                p.flags = FLAG_P_CANCELLED
                ptrs.add(p)
                return
            }
        }
        val p = Pointer(pointerId, key, value, x, y, mods)
        ptrs.add(p)
        if (value != null && value.hasFlagsAny(KeyValue.FLAG_LOCK)) p.flags = p.flags or FLAG_P_DOUBLE_TAP_LOCK
        handler.onPointerDown(value, false)
        if (value != null && isRepeatable(value)) startKeyRepeat(p)
    }

    fun onTouchMove(x: Float, y: Float, pointerId: Int) {
        val p = getPtr(pointerId) ?: return
        if (p.flags and (FLAG_P_CANCELLED or FLAG_P_LATCHED) != 0) return
        val key = p.key ?: return
        val dx = x - p.downX
        val dy = y - p.downY
        val dist = sqrt(dx * dx + dy * dy)
        // A short swipe counts from short_gesture_min_distance to short_gesture_max_distance, in percent
        // of a key's diagonal; a slider already picked keeps sliding past the maximum
        val minDist = if (keyDiagonal > 0f) keyDiagonal * config.getShort_gesture_min_distance_ZXXHsB0() / 100f else config.swipe_dist_px
        val sliding = p.selected != 0 && p.value?.kind == KeyValue.Kind.Slider
        if (!config.short_gestures_enabled || dist < minDist ||
            (!sliding && keyDiagonal > 0f && dist > keyDiagonal * config.getShort_gesture_max_distance_ZXXHsB0() / 100f)) {
            if (p.selected != 0) {
                p.selected = 0
                p.value = handler.modifyKey(key.keys[0], p.modifiers)
            }
            return
        }
        val slot = slotOfDirection(dx, dy, key)
        val v = p.value
        if (slot == p.selected && v != null && v.kind == KeyValue.Kind.Slider) {
            // A slider (the space bar's cursor keys) moves one step for each slide_step_px slid
            val steps = ((dist - minDist) / config.slide_step_px.coerceAtLeast(1f)).toInt() + 1
            while (p.sliderSteps < steps) {
                p.sliderSteps++
                p.flags = p.flags or FLAG_P_REPEATED
                handler.onPointerHold(v, p.modifiers)
            }
            return
        }
        if (slot != p.selected && slot != 0) {
            p.selected = slot
            p.value = handler.modifyKey(key.keys[slot], p.modifiers)
            p.flags = p.flags or FLAG_P_SWIPED
            stopKeyRepeat(p)
            handler.onPointerDown(p.value, true)
        }
    }

    fun onTouchUp(pointerId: Int) {
        val p = getPtr(pointerId) ?: return
        stopKeyRepeat(p)
        if (p.flags and FLAG_P_CANCELLED != 0) { ptrs.remove(p); return }
        if (p.flags and FLAG_P_RELEASE_LOCKED != 0) {
            // The pointer that locked a modifier stays as a locked fake pointer
            p.pointerId = -1
            p.flags = p.flags and FLAG_P_RELEASE_LOCKED.inv()
            handler.onPointerFlagsChanged(true)
            return
        }
        val v = p.value
        // The key's own value decides; [Pointer.value] already has the modifiers applied
        val raw = p.key?.keys?.get(p.selected) ?: v
        if (raw != null && isModifierLike(raw) && p.flags and FLAG_P_SWIPED == 0) {
            // A released modifier stays latched until another key is sent
            p.pointerId = -1
            p.flags = p.flags or FLAG_P_LATCHED
            handler.onPointerFlagsChanged(true)
            return
        }
        ptrs.remove(p)
        if (raw != null && isModifierLike(raw)) {
            // A modifier or the compose key reached by a swipe latches too, held by no key
            addFakePointer(null, raw, false)
            return
        }
        if (p.flags and FLAG_P_REPEATED != 0) return
        // Latched modifiers apply to this key, then are cleared
        val mods = getModifiers()
        val sent = if (raw == null) null else handler.modifyKey(raw, mods)
        clearLatched()
        if (sent != null && sent.kind == KeyValue.Kind.Compose_pending) {
            // The compose sequence goes on: its new state stays latched for the next key
            addFakePointer(null, sent, false)
            return
        }
        handler.onPointerUp(sent, mods)
    }

    fun onTouchCancel(pointerId: Int) {
        val p = getPtr(pointerId) ?: return
        stopKeyRepeat(p)
        ptrs.remove(p)
        handler.onPointerFlagsChanged(false)
    }

    /** Releases the latched (not locked) modifiers after a key was sent. */
    fun clearLatched() {
        val changed = ptrs.removeAll { it.pointerId == -1 && it.flags and FLAG_P_LATCHED != 0 && it.flags and FLAG_P_LOCKED == 0 }
        if (changed) handler.onPointerFlagsChanged(false)
    }

    /** A press still held plainly on [pointerId] (not swiped, repeating or latched): a long press may open the popover. */
    fun isPlainHold(pointerId: Int): Boolean = getPtr(pointerId)?.let { it.selected == 0 && it.timeoutWhat == -1 && it.flags == 0 } == true

    /** Picks the value in [slot] of the held key, as the long-press popover does, for [onTouchUp] to send. */
    fun selectSlot(pointerId: Int, slot: Int) {
        val p = getPtr(pointerId) ?: return
        p.selected = slot
        p.value = handler.modifyKey(p.key?.keys?.get(slot), p.modifiers)
    }

    private fun getPtr(pointerId: Int): Pointer? = ptrs.firstOrNull { it.pointerId == pointerId }

    /**
     * The slot a swipe of ([dx], [dy]) selects: the nearest of the eight directions that the key
     * has a value for, trying the two neighbouring directions when the exact one is empty.
     */
    private fun slotOfDirection(dx: Float, dy: Float, key: KeyboardData.Key): Int {
        // 0 is east, counting counter-clockwise in eighths; screen y grows downwards
        val a = atan2(-dy.toDouble(), dx.toDouble())
        val octant = Math.floorMod(Math.round(a / (Math.PI / 4)).toInt(), 8)
        for (d in intArrayOf(0, 1, -1)) {
            val slot = DIRECTION_TO_SLOT[Math.floorMod(octant + d, 8)]
            if (key.keys[slot] != null) return slot
        }
        return 0
    }

    private fun isModifierLike(v: KeyValue): Boolean =
        v.kind == KeyValue.Kind.Modifier || v.kind == KeyValue.Kind.Compose_pending

    private fun isRepeatable(v: KeyValue): Boolean {
        if (!config.keyrepeat_enabled) return false
        val backspace = v.kind == KeyValue.Kind.Keyevent && v.keyevent == android.view.KeyEvent.KEYCODE_DEL
        if (config.keyrepeat_backspace_only) return backspace
        return v.hasFlagsAny(KeyValue.FLAG_REPEAT) || backspace
    }

    private var repeatToken = 0

    private fun startKeyRepeat(p: Pointer) {
        p.timeoutWhat = ++repeatToken
        repeatHandler.sendEmptyMessageDelayed(p.timeoutWhat, config.longPressTimeout)
    }

    private fun stopKeyRepeat(p: Pointer) {
        if (p.timeoutWhat != -1) {
            repeatHandler.removeMessages(p.timeoutWhat)
            p.timeoutWhat = -1
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        val p = ptrs.firstOrNull { it.timeoutWhat == msg.what } ?: return false
        val v = p.value ?: return true
        p.flags = p.flags or FLAG_P_REPEATED
        handler.onPointerHold(v, p.modifiers)
        repeatHandler.sendEmptyMessageDelayed(p.timeoutWhat, config.longPressInterval)
        return true
    }

    /** Work posted to run later on the UI thread: a redraw after the flags changed. */
    fun runDeferred() {
        handler.onPointerFlagsChanged(false)
    }

    /** One finger on a key; a [pointerId] of -1 marks a latched or locked key with no finger. */
    class Pointer(
        @JvmField var pointerId: Int,
        @JvmField val key: KeyboardData.Key?,
        @JvmField var value: KeyValue?,
        @JvmField val downX: Float,
        @JvmField val downY: Float,
        /** The modifiers when the key was pressed. */
        @JvmField val modifiers: Modifiers,
    ) {
        @JvmField var flags = 0
        /** The slot currently selected by a swipe, 0 for the middle. */
        @JvmField var selected = 0
        @JvmField var timeoutWhat = -1
        /** Steps a slider already moved. */
        @JvmField var sliderSteps = 0
    }

    /** The modifiers held, as a sorted set of key values. */
    class Modifiers private constructor(private val mods: Array<KeyValue>, private val size: Int) {
        fun get(i: Int): KeyValue = mods[size - 1 - i]

        fun size(): Int = size

        fun has(m: KeyValue.Modifier): Boolean =
            (0 until size).any { mods[it].kind == KeyValue.Kind.Modifier && mods[it].modifier == m }

        fun has(kv: KeyValue): Boolean = (0 until size).any { mods[it] == kv }

        override fun equals(other: Any?): Boolean =
            other is Modifiers && other.size == size && (0 until size).all { mods[it] == other.mods[it] }

        override fun hashCode(): Int = (0 until size).fold(size) { h, i -> h * 31 + mods[i].hashCode() }

        companion object {
            @JvmField val EMPTY = Modifiers(emptyArray(), 0)

            @JvmStatic
            fun ofArray(mods: Array<KeyValue>): Modifiers {
                val sorted = mods.distinct().sorted().toTypedArray()
                return if (sorted.isEmpty()) EMPTY else Modifiers(sorted, sorted.size)
            }
        }
    }

    companion object {
        const val FLAG_P_LATCHED = 1
        const val FLAG_P_LOCKED = 2
        const val FLAG_P_FAKE = 4
        const val FLAG_P_DOUBLE_TAP_LOCK = 8
        const val FLAG_P_RELEASE_LOCKED = 16
        const val FLAG_P_SWIPED = 32
        const val FLAG_P_CANCELLED = 64
        const val FLAG_P_REPEATED = 128

        /** Slot of each direction: east, north-east, north, ... counter-clockwise. */
        private val DIRECTION_TO_SLOT = intArrayOf(6, 2, 7, 1, 5, 3, 8, 4)

        /** The value a pointer currently sends. */
        @JvmStatic
        fun keyOf(p: Pointer): KeyValue? = p.value

        /** The user's short-swipe mapping of the key [keyCode] in [direction], or null when it has none. */
        @JvmStatic
        fun onSwipe(keyCode: String, pointers: Pointers, direction: app.lorritec.keyboard.customization.SwipeDirection):
            app.lorritec.keyboard.customization.ShortSwipeMapping? {
            val context = (pointers.handler as? android.view.View)?.context ?: return null
            return app.lorritec.keyboard.customization.ShortSwipeCustomizationManager.getInstance(context).getMapping(keyCode, direction)
        }

        /** The value [key] sends when swiped in [direction] with [mods] held, as the handler modifies it. */
        @JvmStatic
        fun onDragStop(pointers: Pointers, key: KeyboardData.Key, mods: Modifiers, direction: app.lorritec.keyboard.customization.SwipeDirection): KeyValue? =
            pointers.handler.modifyKey(key.keys[direction.subLabelIndex], mods)

        /** What [pointer]'s key sends when swiped in [direction] with the modifiers held at its press; null with no key. */
        @JvmStatic
        fun resolvePointerSwipe(pointers: Pointers, pointer: Pointer, direction: app.lorritec.keyboard.customization.SwipeDirection): KeyValue? =
            pointer.key?.let { onDragStop(pointers, it, pointer.modifiers, direction) }

        /** The same, under the name the settings' direction list calls. */
        @JvmStatic
        fun getSwipeAction(keyCode: String, pointers: Pointers, direction: app.lorritec.keyboard.customization.SwipeDirection) =
            onSwipe(keyCode, pointers, direction)
    }
}
