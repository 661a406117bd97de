/*
 * Packs four callbacks into one function type, chosen by kind, and each callback reads the three
 * stored values through its own casts. Kind 0 watches two secure settings and the lifecycle, then
 * returns a handle holding both observers. Kind 1 stores an index and then calls the two other
 * stored objects. Kind 2 chooses between tap-aware and plain autocorrection, and any other kind
 * rebuilds a theme spec. A kind paired with the wrong values fails with a ClassCastException only
 * when invoked.
 */
package app.lorritec.keyboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import app.lorritec.keyboard.theme.LookPreview
import app.lorritec.keyboard.theme.ThemeSpec
import autocorrect.TapDistanceInfo
import java.util.Locale
import kotlin.jvm.internal.Ref
import touch.AdaptiveTouchOffsetModel
import touch.TouchOffsetAdjuster

class ImeCallbackLambda(
    val second: Any?,
    val third: Any?,
    val first: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * The arguments land in a different order than given: keyboardController becomes second,
     * focusRequester third and selectedIndex first.
     */
    constructor(selectedIndex: P.c0_2<*>, keyboardController: x0.C0_2?, focusRequester: f0.r_2) :
        this(keyboardController, focusRequester, selectedIndex, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Monitors IME (Input Method Editor) setup changes
                val handler = Handler(Looper.getMainLooper())
                val setupStatus = first as P.c0_2<*>
                val context = second as Context
                val observer = ResumeThemeObserver(setupStatus, context, handler)
                val resolver = context.contentResolver
                // Records whether the first registration succeeded, so the catch below knows
                // whether there is anything to unregister; the returned handle also receives this
                // flag.
                val registered = Ref.BooleanRef()
                try {
                    resolver.registerContentObserver(
                        Settings.Secure.getUriFor("enabled_input_methods"),
                        false,
                        observer
                    )
                    registered.element = true
                    resolver.registerContentObserver(
                        Settings.Secure.getUriFor("default_input_method"),
                        false,
                        observer
                    )
                } catch (e: Exception) {
                    // If the second registration throws after the first succeeded, the observer is
                    // removed again, so no half-registered state is left and registered ends
                    // false.
                    if (registered.element) resolver.unregisterContentObserver(observer)
                    registered.element = false
                    Log.e("ImeSetupStatus", "Error observing IME setup", e)
                }

                // The lifecycle observer is added even when the content observer registration
                // failed.
                val resumeObserver = ResumeThemeObserver2(setupStatus, context)
                val lifecycleOwner = third as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(resumeObserver)

                return ImeSetupObserverHandle(registered, resolver, observer, lifecycleOwner, resumeObserver)
            }
            1 -> {
                // Stores the chosen index, then focuses the field and shows the keyboard
                val index = arg as Int
                (first as P.c0_2<Any?>).value = index
                val focusRequester = third as f0.r_2
                // An exception from focusRequester.a() is caught here, and the keyboard controller
                // call runs only when that call returned normally; a null controller is skipped.
                val result = runCatching { focusRequester.a() }
                if (result.isSuccess) {
                    (second as x0.C0_2?)?.a()
                }
                return Unit
            }
            2 -> {
                // Autocorrects the word, using the recorded taps when they match the word
                val session = second as InputSession
                val trace = third as InputSession.TapTrace?
                val autoCorrector = first as AutoCorrector
                val word = arg as String
                var tapInfo: TapDistanceInfo? = null
                // Tap data is used only when there is one recorded point per character, so a
                // five-letter word needs exactly five points.
                if (trace != null && trace.points.size == word.length) {
                    val model = session.engine.adaptiveTouchOffsetModel
                    val traceWord = trace.word
                    val lowerWord = word.lowercase(Locale.ROOT)
                    val points = trace.points
                    val keys = trace.keys
                    val layout = InputSession.layoutFor(trace.word)
                    // The shared adaptive model is locked while its profile is read and the
                    // adjuster is built around it.
                    synchronized(model) {
                        // The length is checked again because lowercasing can change a string's
                        // length, and at least one key hit is also required.
                        if (points.size == lowerWord.length && keys.isNotEmpty()) {
                            val profile = model.profileFor(traceWord, layout)
                            // The two factors passed to create scale linearly with this value, so
                            // a scale of 2 gives 0.7 and 0.5.
                            val scale = AdaptiveTouchOffsetModel.scaleOf(profile)
                            val xs = FloatArray(points.size) { points[it].x }
                            val ys = FloatArray(points.size) { points[it].y }
                            val keyHits = keys.map {
                                TapDistanceInfo.KeyHit(it.key, it.x, it.y, it.centerX, it.centerY)
                            }
                            // Without a profile no adjuster is passed, but the tap info is still
                            // built.
                            tapInfo = TapDistanceInfo.create(
                                lowerWord, xs, ys, keyHits, 0.35f * scale, scale * 0.25f,
                                if (profile != null) TouchOffsetAdjuster(model, profile) else null
                            )
                        }
                    }
                }
                val info = tapInfo
                // A null here means there was no trace, the point count did not match, or the keys
                // were empty.
                return if (info != null) {
                    autoCorrector.autoCorrectWithTapDistance(word, info)
                } else {
                    autoCorrector.autoCorrect(word)
                }
            }
            else -> {
                // Applies the new value to the look preview of the theme
                val value = arg as Float
                // Only heightScale is replaced; the other preview and spec values carry over before
                // the new spec goes to the callback.
                val preview = (first as LookPreview).copy(heightScale = value)
                // The callback stored as second receives the whole spec, not the bare float.
                val spec = (third as ThemeSpec).copy(preview = preview)
                (second as (Any?) -> Any?).invoke(spec)
                return Unit
            }
        }
    }
}
