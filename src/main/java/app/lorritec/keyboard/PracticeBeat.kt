package app.lorritec.keyboard

/**
 * The practice beats of the launcher's try-it card. [index] is the beat's bit in the completed mask
 * (the flick and number beats share the second slot), [tag] ends the tip's test tag.
 */
enum class FeatureFlag(val index: Int, val tag: String) {
    MIXED(0, "mixed"),
    FLICK(1, "flick"),
    NUMBER(1, "number"),
    BACKSPACE(2, "backspace"),
    ;

    /** The tips panel's names: [id] is the tip's slot, [bitIndex] its bit in the matched mask. */
    val id: Int get() = index
    @JvmField val bitIndex: Int = index
}

/** The launcher's name for [FeatureFlag]. */
typealias PracticeBeat = FeatureFlag

/** Feedback for the beat at [index]; [complete] is set once every beat is done. */
data class LauncherTipFlash(val index: Int, val complete: Boolean) {
    val slot: Int get() = index
    val allDone: Boolean get() = complete
    /** The tip card's name for [complete]. */
    val isCompleted: Boolean get() = complete
}

/** The tip card's name for [LauncherTipFlash]. */
typealias TutorialTip = LauncherTipFlash

/** The launcher's name for [LauncherTipFlash]. */
typealias PracticeFeedback = LauncherTipFlash

/** What the practice field holds and what its text matched. */
data class PracticeInput(val value: androidx.compose.ui.text.input.TextFieldValue, val analysis: PracticeAnalysis)

/** [matchedBeats] has bit i set when the typed text completes beat i. */
data class PracticeAnalysis(val matchedBeats: Int)

/** The beats in their order, the Telex method and whether the banner suggests picking a method. */
data class TabType(val beats: List<PracticeBeat>, val method: vietlish.TelexMode, val suggestMethod: Boolean) {
    /** The Gesture Lab coaches in the same method. */
    val gestureLabConfig: vietlish.TelexMode get() = method

    companion object {
        /** The config once the method card is answered: the banner stops suggesting; [mask] bit 2 keeps the method. */
        @JvmStatic fun copy(config: TabType, method: vietlish.TelexMode?, mask: Int): TabType =
            TabType(config.beats, if (mask and 2 != 0 || method == null) config.method else method, false)

        @JvmStatic fun copyWith(config: TabType, method: vietlish.TelexMode?, mask: Int): TabType = copy(config, method, mask)
    }
}

/** The launcher's name for [TabType]. */
typealias PracticeConfig = TabType

/** The setup card's states of one step. */
enum class SetupStepState { ACTIVE, UPCOMING, DONE }

/** How the launcher places its two panes. */
enum class LauncherLayout { TYPING, SIDE_BY_SIDE, STACKED }

/** The last beat the tips panel showed, kept while it animates out. */
class LastPracticeBeat(var index: Int? = null, var feedback: PracticeFeedback? = null)

/** The words of a practice phrase. */
val PracticeWordRegex = Regex("\\S+")

/**
 * Skipping a tip bumps the cue counter, which goes to the keyboard in the field's options so it
 * shows the hint again.
 */
class PracticeCoach(private val tipCue: androidx.compose.runtime.MutableIntState) {
    fun skip(beat: Int?) {
        if (beat != null) tipCue.intValue++
    }
}
