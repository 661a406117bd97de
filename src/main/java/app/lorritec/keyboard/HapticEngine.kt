/*
 * Plays keyboard haptics through a chain of tiers. performKeyHaptic checks the config switches and
 * a rapid-tap throttle, calls init lazily, and tries a prebuilt VibrationEffect for the type. Next
 * it tries the custom-duration vibration for the lower ordinals, and last it asks the View for a
 * haptic constant through performHaptic. performHaptic can itself fall back to a timed vibration.
 * init acquires the Vibrator once, builds vibration attributes on API 33+, and on API 31+ calls
 * initEffects, which fills effectsByType and sixteen amplitude buckets from the primitives the
 * device supports. All state sits in this object's fields, including caches of the last one-shot
 * and composed effects.
 */
package app.lorritec.keyboard

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View

// Haptic types are matched by their HapticType ordinal; effectsByType is indexed the same way.
object HapticEngine {
    private var vibrator: Vibrator? = null
    private var initialized = false
    /**
     * Long.MIN_VALUE means no throttled tap has been accepted yet, so the first one always passes.
     */
    private var lastTapTime = Long.MIN_VALUE
    private var vibrationAttributes: VibrationAttributes? = null
    /**
     * This array is indexed by HapticType ordinal. A null slot means there is no prebuilt effect,
     * and the caller falls through to the next tier.
     */
    private var effectsByType: Array<VibrationEffect?>? = null
    /**
     * Sixteen effects in order of rising amplitude, chosen by confidence for the two stepped
     * types.
     */
    private var amplitudeEffects: Array<VibrationEffect?>? = null
    /**
     * A throttled type that repeats sooner than this after the last accepted tap is dropped.
     */
    private const val RAPID_TAP_WINDOW_MS = 18L
    /**
     * This is the cache key for composedEffect. The effect is rebuilt only when vibrate_duration
     * changes.
     */
    private var lastComposedDuration = 0L
    private var composedEffect: VibrationEffect? = null
    /**
     * initEffects sets this from CLICK primitive support, and vibrateCustom composes only when it
     * is true.
     */
    private var primitivesSupported = false
    /**
     * These hold the one-shot cache for vibrateFor, keyed by duration.
     */
    private var lastEffect: VibrationEffect? = null
    private var lastDuration = 0L

    /**
     * Maps ordinals to the config switch that gates them. Any ordinal not listed, 0 included,
     * follows haptic_key_press.
     */
    fun isEnabledForType(config: Config, type: HapticType): Boolean = when (type.ordinal) {
        1, 14, 15, 16, 17 -> config.haptic_prediction_tap
        2, 12 -> config.haptic_trackpoint_activate
        3, 13 -> config.haptic_long_press
        4, 18 -> config.haptic_swipe_complete
        21 -> config.haptic_key_release
        else -> config.haptic_key_press
    }

    /**
     * Returns false for a non-positive duration, a missing vibrator, or a failed call. Below API
     * 26 it uses the legacy vibrate(long) call; from API 26 it plays a cached one-shot effect
     * through playEffect.
     */
    fun vibrateFor(durationMs: Long): Boolean {
        if (durationMs <= 0L) return false
        val vibrator = this.vibrator ?: return false

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return runCatching { vibrator.vibrate(durationMs) }.isSuccess
        }

        // lastDuration starts at 0 and durationMs is positive here, so the first call always
        // builds an effect. A failed build caches null, and calls with the same duration then
        // return false.
        if (lastDuration != durationMs) {
            lastEffect = runCatching { CompatUtils2.createOneShotVibration(durationMs) }.getOrNull()
            lastDuration = durationMs
        }
        val effect = lastEffect ?: return false
        return playEffect(effect)
    }

    fun performHaptic(view: View, type: HapticType, constant: Int) {
        // From API 33 only FLAG_IGNORE_VIEW_SETTING is passed. Earlier levels also pass
        // FLAG_IGNORE_GLOBAL_SETTING.
        val hapticFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
        } else {
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        }

        val firstAttempt = if (view.performHapticFeedback(constant, hapticFlags)) {
            constant
        } else {
            null
        }
        if (firstAttempt != null) return

        // On API 27 through 33, a rejected TEXT_HANDLE_MOVE is retried once as CLOCK_TICK.
        val secondAttempt = if (
            Build.VERSION.SDK_INT in Build.VERSION_CODES.O_MR1..Build.VERSION_CODES.TIRAMISU &&
            constant == HapticFeedbackConstants.TEXT_HANDLE_MOVE
        ) HapticFeedbackConstants.CLOCK_TICK else null
        if (secondAttempt != null && view.performHapticFeedback(secondAttempt, hapticFlags)) return

        // Below API 33, a final fallback vibrates for a fixed time per ordinal; ordinal 3, for
        // example, gets 40 ms. Ordinal 21 maps to 0, which vibrateFor rejects, and ordinals past
        // 21 throw. From API 33 nothing more happens once the view declines.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val vibrateDurationMs = when (type.ordinal) {
                0, 9, 12, 20 -> 10L
                1 -> 12L
                2 -> 15L
                3 -> 40L
                4 -> 20L
                5, 8, 11, 14, 16 -> 6L
                6, 13 -> 25L
                7, 10, 15, 17, 18, 19 -> 14L
                21 -> 0L
                else -> throw NoWhenBranchMatchedException()
            }
            vibrateFor(vibrateDurationMs)
        }
    }

    /**
     * The composed path runs only on API 31+ when CLICK is supported. If no effect was built or
     * playing it fails, this falls back to a plain vibration of vibrate_duration ms.
     */
    fun vibrateCustom(config: Config): Boolean {
        if (!config.vibrate_custom || config.vibrate_duration <= 0) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && primitivesSupported) {
            if (lastComposedDuration != config.vibrate_duration) {
                // The duration is clamped to 1..100 before scaling. For example, 40 ms gives
                // 40/100*0.75+0.25 = 0.55, and any value over 100 gives 1.0.
                val maxDuration = config.vibrate_duration.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    .coerceIn(1, 100)
                // Map 1..100 onto a primitive scale of 0.25..1.0
                val scale = maxDuration.toFloat() / 100f * 0.75f + 0.25f
                composedEffect = runCatching {
                    val composition = VibrationEffect.startComposition()
                    composition.appendScaledPrimitive(scale).compose()
                }.getOrNull()
                lastComposedDuration = config.vibrate_duration
            }
            val effect = composedEffect
            if (effect != null && playEffect(effect)) {
                return true
            }
        }
        return vibrateFor(config.vibrate_duration)
    }

    fun init(context: Context) {
        if (initialized) return
        // initialized is set before the work runs. A failure or absent hardware is therefore never
        // retried, vibrator stays null, and every later play call returns false.
        initialized = true
        runCatching {
            // API 31+ uses VibratorManager's default vibrator, and earlier levels use
            // VIBRATOR_SERVICE. A null service returns from init without storing anything.
            val service = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                    ?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            } ?: return
            
            if (!service.hasVibrator()) return

            vibrator = service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val usage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    // USAGE_IME_FEEDBACK is read by reflection. If the field is missing,
                    // USAGE_TOUCH is used instead.
                    runCatching {
                        VibrationAttributes::class.java
                            .getField("USAGE_IME_FEEDBACK")
                            .getInt(null)
                    }.getOrDefault(VibrationAttributes.USAGE_TOUCH)
                } else {
                    VibrationAttributes.USAGE_TOUCH
                }
                vibrationAttributes = SystemUiHelper.createVibrationAttributesBuilder()
                    .setUsage(usage)
                    .build()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                initEffects(service)
            }
        }
    }

    fun isPrimitiveSupported(service: Vibrator, primitiveId: Int): Boolean {
        val support = service.arePrimitivesSupported(primitiveId)
        // Queries a single primitive and returns true only when the result array has a true first
        // element.
        return support.isNotEmpty() && support[0]
    }

    fun createPrimitiveEffect(scale: Float, primitiveId: Int, supported: Boolean): VibrationEffect? {
        // Returning null when the primitive is unsupported lets callers chain ?: fallbacks, as
        // slot 10 does.
        if (!supported) return null
        val composition = VibrationEffect.startComposition()
        composition.addHapticPrimitive(scale, primitiveId)
        return composition.compose()
    }

    // A lead primitive followed by a click; falls back to a plain click when the lead is unsupported.
    fun createComposedEffect(
        clickSupported: Boolean,
        leadSupported: Boolean,
        leadPrimitiveId: Int,
        leadScale: Float,
        clickDelayMs: Int,
        clickScale: Float,
    ): VibrationEffect? = if (leadSupported && clickSupported) {
        val composition = VibrationEffect.startComposition()
        composition.addHapticPrimitive(leadScale, leadPrimitiveId)
        composition.appendPrimitive(clickScale, clickDelayMs)
        composition.compose()
    } else {
        createPrimitiveEffect(clickScale, VibrationEffect.Composition.PRIMITIVE_CLICK, clickSupported)
    }

    @TargetApi(Build.VERSION_CODES.S)
    fun initEffects(service: Vibrator) {
        val clickSupported = isPrimitiveSupported(service, VibrationEffect.Composition.PRIMITIVE_CLICK)
        // Only CLICK support decides whether vibrateCustom may compose.
        primitivesSupported = clickSupported
        val tickSupported = isPrimitiveSupported(service, VibrationEffect.Composition.PRIMITIVE_TICK)
        val effects = arrayOfNulls<VibrationEffect>(HapticType.entries.size)

        effects[20] =
            createPrimitiveEffect(0.42f, VibrationEffect.Composition.PRIMITIVE_TICK, tickSupported)
        // effectsByType is published before the amplitude check. Without amplitude control, only
        // slot 20 can hold an effect and amplitudeEffects stays null.
        effectsByType = effects

        if (!service.hasAmplitudeControl()) {
            return
        }

        val quickRiseSupported = isPrimitiveSupported(service, VibrationEffect.Composition.PRIMITIVE_QUICK_RISE)
        val quickFallSupported = isPrimitiveSupported(service, VibrationEffect.Composition.PRIMITIVE_QUICK_FALL)
        val thudSupported = isPrimitiveSupported(service, VibrationEffect.Composition.PRIMITIVE_THUD)
        val lowTickSupported = isPrimitiveSupported(service, VibrationEffect.Composition.PRIMITIVE_LOW_TICK)

        // Amplitude rises by 0.04 per bucket starting at 0.28. Bucket 7 gives 0.56, and bucket 15
        // would give 0.88 but is capped at 0.86.
        val bucketEffects = Array(16) { bucket ->
            val amp = (bucket * 0.04f + 0.28f).coerceAtMost(0.86f)

            // Buckets 0-2 use LOW_TICK, 3-6 TICK, the rest CLICK.
            when (bucket) {
                in 0..2 -> createPrimitiveEffect(
                    amp,
                    VibrationEffect.Composition.PRIMITIVE_LOW_TICK,
                    lowTickSupported,
                )
                in 3..6 -> createPrimitiveEffect(
                    amp,
                    VibrationEffect.Composition.PRIMITIVE_TICK,
                    tickSupported,
                )
                else -> createPrimitiveEffect(
                    amp,
                    VibrationEffect.Composition.PRIMITIVE_CLICK,
                    clickSupported,
                )
            }
        }

        effects[9] =
            createPrimitiveEffect(0.3f, VibrationEffect.Composition.PRIMITIVE_QUICK_FALL, quickFallSupported)

        // When THUD is unsupported, this falls back to a CLICK at 0.62.
        effects[10] =
            createPrimitiveEffect(0.54f, VibrationEffect.Composition.PRIMITIVE_THUD, thudSupported)
                ?: createPrimitiveEffect(0.62f, VibrationEffect.Composition.PRIMITIVE_CLICK, clickSupported)

        effects[11] =
            createPrimitiveEffect(0.18f, VibrationEffect.Composition.PRIMITIVE_LOW_TICK, lowTickSupported)

        effects[12] =
            createPrimitiveEffect(0.54f, VibrationEffect.Composition.PRIMITIVE_TICK, tickSupported)

        // Plays THUD, then a CLICK 24 ms later. Without THUD support it becomes a single CLICK at
        // 0.44.
        effects[13] = createComposedEffect(
            clickSupported,
            thudSupported,
            VibrationEffect.Composition.PRIMITIVE_THUD,
            0.64f,
            24,
            0.44f,
        )

        effects[14] =
            createPrimitiveEffect(
                0.34f,
                VibrationEffect.Composition.PRIMITIVE_TICK,
                tickSupported,
            )

        effects[15] =
            createPrimitiveEffect(
                0.55f,
                VibrationEffect.Composition.PRIMITIVE_CLICK,
                clickSupported,
            )

        // Slots 17 and 18 share a QUICK_RISE lead and an 18 ms delay; they differ only in scales.
        effects[17] = createComposedEffect(
            clickSupported,
            quickRiseSupported,
            VibrationEffect.Composition.PRIMITIVE_QUICK_RISE,
            0.36f,
            18,
            0.52f,
        )

        effects[18] = createComposedEffect(
            clickSupported,
            quickRiseSupported,
            VibrationEffect.Composition.PRIMITIVE_QUICK_RISE,
            0.42f,
            18,
            0.64f,
        )

        effects[19] =
            createPrimitiveEffect(
                0.48f,
                VibrationEffect.Composition.PRIMITIVE_CLICK,
                clickSupported,
            )

        // Slots 0 through 8 and slot 16 are never filled, so those ordinals get no prebuilt
        // effect.
        effects[21] =
            createPrimitiveEffect(0.11f, VibrationEffect.Composition.PRIMITIVE_LOW_TICK, lowTickSupported)

        amplitudeEffects = bucketEffects
    }

    /**
     * The attributes overload is used only when attributes were built, which happens on API 33+.
     * Any exception thrown by vibrate becomes false.
     */
    fun playEffect(effect: VibrationEffect): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val vibrator = this.vibrator ?: return false

        return runCatching {
            val attrs = vibrationAttributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && attrs != null) {
                vibrator.vibrate(effect, attrs)
            } else {
                vibrator.vibrate(effect)
            }
        }.isSuccess
    }

    @JvmStatic fun performKeyHaptic(view: View, config: Config, type: HapticType, confidence: Int) {
        if (!config.haptic_enabled) return
        if (!isEnabledForType(config, type)) return

        // Throttle rapidly repeating types
        val ordinal = type.ordinal
        // Ordinals 8, 11, 14 and 16 share one lastTapTime. A second such tap 10 ms later is
        // dropped, while one 18 ms later plays and restarts the window. A dropped tap leaves
        // lastTapTime unchanged.
        if (ordinal == 8 || ordinal == 11 || ordinal == 14 || ordinal == 16) {
            val now = SystemClock.uptimeMillis()
            if (
                lastTapTime != Long.MIN_VALUE &&
                now - lastTapTime < RAPID_TAP_WINDOW_MS
            ) {
                return
            }
            lastTapTime = now
        }

        // This covers callers that never called init, using the view's context.
        if (!initialized) {
            runCatching { init(view.context) }
        }

        // confidence picks a bucket: 1 or less gives bucket 0, 8 gives bucket 7, and 16 or more
        // gives bucket 15. A null array or slot falls through to the next tier.
        if (type == HapticType.BACKSPACE_WORD_NOTCH || type == HapticType.UNDO_ROPE_STEP) {
            val customEffect = amplitudeEffects?.let { effects ->
                val idx = (confidence - 1).coerceIn(0, effects.size - 1)
                effects[idx]
            }
            if (customEffect != null && playEffect(customEffect)) return
        } else {
            val customEffect = effectsByType?.get(type.ordinal)
            if (customEffect != null && playEffect(customEffect)) return
        }

        // Only ordinals 0 through 7 try the custom-duration vibration before the view constant.
        if (type.ordinal <= 7 && 
            vibrateCustom(config)) return

        // Fall back to the view's haptic feedback constants
        val newOrCompat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) 3 else 1
        // These raw constant values are chosen by API level and shared by several ordinals below.
        val tiramisu = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 27 
                      else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) 4 
                      else 9
        val uSeriesOrSModern = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) 26 else newOrCompat
        val sSeriesOrString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 16 else newOrCompat

        // Ordinals past 21 throw NoWhenBranchMatchedException here, so performHaptic is not
        // reached for them.
        val constant = when (type.ordinal) {
            0, 19 -> newOrCompat
            1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.KEYBOARD_TAP
            2 -> HapticFeedbackConstants.CLOCK_TICK
            3 -> HapticFeedbackConstants.LONG_PRESS
            4 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.GESTURE_END else newOrCompat
            5, 11, 14 -> tiramisu
            6, 13 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) HapticFeedbackConstants.GESTURE_THRESHOLD_ACTIVATE else HapticFeedbackConstants.LONG_PRESS
            7, 10, 15, 17, 18 -> sSeriesOrString
            // Confidence of 3 or less uses tiramisu, 4 to 7 uses uSeriesOrSModern, and 8 or more
            // uses newOrCompat.
            8, 16 -> if (confidence <= 3) tiramisu else if (confidence <= 7) uSeriesOrSModern else newOrCompat
            9 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) HapticFeedbackConstants.GESTURE_THRESHOLD_DEACTIVATE else tiramisu
            12 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) uSeriesOrSModern else HapticFeedbackConstants.CLOCK_TICK
            20 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) uSeriesOrSModern else HapticFeedbackConstants.CLOCK_TICK
            21 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) HapticFeedbackConstants.VIRTUAL_KEY_RELEASE else HapticFeedbackConstants.CLOCK_TICK
            else -> throw NoWhenBranchMatchedException()
        }

        // The type is passed along so that performHaptic can choose its timed fallback by ordinal.
        performHaptic(view, type, constant)
    }
}
