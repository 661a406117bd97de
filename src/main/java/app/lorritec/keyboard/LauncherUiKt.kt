@file:JvmName("LauncherUiKt")

package app.lorritec.keyboard

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.HapticFeedbackConstants
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import settings.SettingsCallbackLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.PlatformImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.LocalLorriTecColors
import icons.LauncherIcons
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import screen.GlideTapScreen
import vietlish.PracticeBeatId

@get:JvmName("getPosterWidth") val PosterWidth = 720.dp
/** The gap between the launcher's rows, in dp. */
@JvmField val spacing = 12f
/**
 * Unlike the two JvmField floats below, this is a property with a generated getter, so Java reads
 * it through a method call.
 */
val PosterHeight = 680.dp
/** The launcher's pane width (dp) from which the stacked layout counts as wide (a wider key gap). */
@JvmField val DriftOnScreenWidth = 600f
/** The launcher's pane width (dp) under which the stacked layout counts as narrow (smaller keys). */
@JvmField val DriftOnScreenHeight = 360f

// Shared easing for the launcher's enter/exit transitions.
val LauncherEasing = CubicBezierEasing(0.23f, 1f, 0.32f, 1f)

/**
 * Resolved on first read and then cached, so SetupIconBadge does not look the icon up again on
 * each recomposition.
 */
val SetupBadgeIcon: ImageVector by lazy { LauncherIcons.Keyboard }

/**
 * Only the text is saved. On restore, TextFieldValue(text) puts the selection at offset 0 and has
 * no composition, and the analysis is computed again from the text. After a configuration change
 * the words come back, but the cursor sits at the start.
 */
val PracticeInputSaver: Saver<PracticeInput, String> =
    Saver(
        save = { it.value.text },
        restore = { PracticeInput(TextFieldValue(it), VietlishPractice.analyze(it)) },
    )

// Speech-bubble shape: a tight corner where the bubble points at its caption.
val BubbleShape = RoundedCornerShape(4.dp, 18.dp, 18.dp, 18.dp)

/**
 * Draws a rounded badge tinted with the primary container colour and the setup icon inside it. The
 * icon takes the theme's in-badge size once the badge is at least the standard badge size, and
 * 18dp otherwise. For example, SetupCard's compact mode passes 32dp, and that gets the 18dp icon
 * whenever 32dp is below the standard badge size.
 */
@Composable
fun SetupIconBadge(size: Dp) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = Modifier
            .size(size)
            .clip(LorriTecShapes.iconBadge)
            .background(colors.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = SetupBadgeIcon,
            contentDescription = null,
            modifier = Modifier.size(if (size >= LorriTecDimens.iconBadge) LorriTecDimens.iconInBadge else 18.dp),
            tint = colors.onPrimaryContainer,
        )
    }
}

/**
 * Draws a non-interactive call-to-action shape: a full-width pill holding a centred label and a
 * trailing arrow. clearAndSetSemantics removes it from the accessibility tree, so the enclosing
 * SetupCard's description and click label speak for it and the label is not read twice.
 */
@Composable
fun CtaPill(label: String) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LorriTecDimens.ctaHeight)
            .clip(LorriTecShapes.pill)
            .background(colors.primary)
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .clearAndSetSemantics {},
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) lets a long label shrink and wrap to its two lines while the
        // spacer and arrow keep their space. A short label stays at its natural width and is
        // centred together with the arrow.
        Text(
            text = label,
            modifier = Modifier.weight(1f, fill = false),
            color = colors.onPrimary,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = LorriTecType.label,
        )
        Spacer(Modifier.width(8.dp))
        Icon(LauncherIcons.ArrowForward, null, Modifier.size(20.dp), tint = colors.onPrimary)
    }
}

/**
 * One row of the setup checklist. mergeDescendants makes the marker and label read as a single
 * node, and testTag identifies the row in UI tests.
 */
@Composable
fun SetupStepRow(
    number: Int,
    label: String,
    state: SetupStepState,
    celebrate: Boolean,
    testTag: String,
) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 36.dp)
            .semantics(mergeDescendants = true) {}
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // ACTIVE and UPCOMING both show the numbered badge, but only ACTIVE fills it. DONE swaps
        // in the check, which plays its pop-in animation when celebrate is true.
        when (state) {
            SetupStepState.ACTIVE, SetupStepState.UPCOMING ->
                StepNumberBadge(number, state == SetupStepState.ACTIVE)
            SetupStepState.DONE -> SuccessCheck(celebrate, 20.dp)
        }
        Spacer(Modifier.width(12.dp))
        // The ACTIVE row uses the stronger colour and the label style; finished and upcoming rows
        // fall back to the muted body style.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (state == SetupStepState.ACTIVE) colors.onSurface else colors.onSurfaceVariant,
            style = if (state == SetupStepState.ACTIVE) LorriTecType.label else LorriTecType.body,
        )
    }
}

/**
 * Draws the two-step setup card: enable the keyboard, then select it. The whole card is one
 * accessible button that calls onClick. compact mode shows only the title, an arrow and the
 * current step line, while the full mode lists both steps, the pill and a hint.
 */
@Composable
fun SetupCard(
    state: KeyboardSetupState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    title: String = stringResource(R.string.lorritec_setup_title),
    testTag: String = "lorritec:tryit",
    celebrateEnable: Boolean = false,
) {
    val colors = MaterialTheme.colorScheme
    // Any state other than NOT_ENABLED counts as step 2 here. SetupSwap only composes this card
    // while the state is not ready, so in practice that means enabled but not yet selected.
    val notEnabled = state == KeyboardSetupState.NOT_ENABLED
    val stepNumber = if (notEnabled) 1 else 2
    val stepLabel = stringResource(if (notEnabled) R.string.lorritec_setup_step_enable else R.string.lorritec_setup_step_select)
    val actionLabel = stringResource(if (notEnabled) R.string.lorritec_setup_enable_action else R.string.lorritec_setup_select_action)
    val hint = stringResource(if (notEnabled) R.string.lorritec_setup_enable_hint else R.string.lorritec_setup_select_hint)
    val stepText = stringResource(R.string.lorritec_setup_step, stepNumber, stepLabel)
    val stateText = stringResource(R.string.lorritec_setup_state)
    // From a 1.3 font scale upward the title may wrap without limit instead of stopping at three
    // lines.
    val largeFont = LocalDensity.current.fontScale >= 1.3f
    val summary = "$title. $stepText. $hint"
    // Captures whether the card was first composed in the not-enabled state. Only then does step 1
    // play its check animation when enabling completes; a card that opens already enabled shows
    // the check without the pop.
    val startedNotEnabled = remember { notEnabled }
    // The card's semantics carry one combined description (title, step, hint) plus a state text.
    // The visible texts clear their own semantics, so a screen reader hears the summary once.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(LorriTecShapes.card)
            .background(colors.surfaceContainerHigh)
            .border(1.dp, colors.outlineVariant, LorriTecShapes.card)
            .testTag(testTag)
            .semantics {
                contentDescription = summary
                stateDescription = stateText
            }
            .clickable(onClickLabel = actionLabel, role = Role.Button, onClick = onClick)
            .padding(LorriTecDimens.cardPadding),
    ) {
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // In compact mode the 32dp badge plus the 16dp spacer add up to the 48dp start
                // padding given to the step line below, so that line lines up under the title.
                SetupIconBadge(if (compact) 32.dp else LorriTecDimens.iconBadge)
                Spacer(Modifier.width(16.dp))
                Text(
                    text = title,
                    modifier = Modifier.weight(1f).clearAndSetSemantics {},
                    color = colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (largeFont) Int.MAX_VALUE else 3,
                    style = LorriTecType.titleSection,
                )
                if (compact) {
                    Spacer(Modifier.width(8.dp))
                    Icon(LauncherIcons.ArrowForward, null, Modifier.size(LorriTecDimens.icon), tint = colors.primary)
                }
            }
            if (compact) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stepText,
                    modifier = Modifier.padding(start = 48.dp).clearAndSetSemantics {},
                    color = colors.onSurfaceVariant,
                    style = LorriTecType.body,
                )
            } else {
                Spacer(Modifier.height(12.dp))
                // Step 1 switches its label to the enabled wording once done. celebrateEnable &&
                // startedNotEnabled limits the check animation to a card that was seen before
                // enabling.
                SetupStepRow(
                    1,
                    stringResource(if (!notEnabled) R.string.lorritec_setup_step_enabled else R.string.lorritec_setup_step_enable),
                    if (notEnabled) SetupStepState.ACTIVE else SetupStepState.DONE,
                    celebrateEnable && startedNotEnabled,
                    "lorritec:setup:enable",
                )
                // Step 2 is upcoming until enabling is done and active afterwards; it never
                // reaches DONE here, because a ready state replaces this card altogether.
                SetupStepRow(
                    2,
                    stringResource(R.string.lorritec_setup_step_select),
                    if (notEnabled) SetupStepState.UPCOMING else SetupStepState.ACTIVE,
                    false,
                    "lorritec:setup:select",
                )
                Spacer(Modifier.height(16.dp))
                CtaPill(actionLabel)
                Spacer(Modifier.height(8.dp))
                Text(
                    text = hint,
                    modifier = Modifier.clearAndSetSemantics {},
                    color = colors.onSurfaceVariant,
                    style = LorriTecType.caption,
                )
            }
        }
    }
}

// Records newly completed beats and decides which feedback to show.
fun recordPracticeProgress(
    progress: PracticeProgressStore,
    selectedBeat: MutableState<Int?>,
    showAllTips: MutableState<Boolean>,
    feedback: MutableState<PracticeFeedback?>,
    completedMask: Int,
    showPartialFeedback: Boolean,
) {
    // Keeps only the bits that are set in the newly matched mask but not in the stored mask.
    // Example: stored 0b001 and matched 0b011 give 0b011 and 0b110 = 0b010, so only beat 1 counts
    // as new.
    val newlyCompleted = completedMask and progress.completedMask.value.inv()
    // Nothing new means nothing changes: the store, the selection and the current feedback stay as
    // they are.
    if (newlyCompleted == 0) return
    // markCompleted merges the new bits into the store and returns the merged mask, and the
    // all-done check below uses that returned mask.
    val updated = progress.markCompleted(newlyCompleted)
    // Takes the lowest newly set bit among indices 0 to 2. For example, new bits 0b110 give index
    // 1. The fallback 0 applies only when every new bit lies above bit 2.
    val beatIndex = (0 until 3).firstOrNull { ((1 shl it) and newlyCompleted) != 0 } ?: 0
    // Clears any tip the user picked, so the current beat falls back to the first beat still open.
    selectedBeat.value = null
    // All three beat bits (mask 7 = 0b111) are set.
    val allDone = (updated and 7) == 7
    if (allDone) {
        showAllTips.value = true
    }
    // Finishing the last beat always gives completion feedback, even when partial feedback is off.
    // Otherwise partial feedback appears only if the caller asks for it, and null clears any
    // earlier feedback.
    feedback.value =
        when {
            allDone -> PracticeFeedback(beatIndex, true)
            showPartialFeedback -> PracticeFeedback(beatIndex, false)
            else -> null
        }
}

/**
 * Reports reduced motion when animators are switched off system-wide on API 26 and later, or when
 * the global animator duration scale reads exactly 0. Any exception while checking yields false,
 * so animations stay on.
 */
fun isReduceMotionEnabled(context: Context): Boolean =
    try {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled()) ||
            Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) == 0.0f
    } catch (_: Exception) {
        false
    }

/**
 * Decodes a drawable into an ImageBitmap for the mascot, or returns null when decoding fails.
 * inScaled = false keeps the bitmap at its stored pixel size instead of scaling it to the screen
 * density.
 */
fun decodeMascotBitmap(
    resources: Resources,
    resId: Int,
): ImageBitmap? {
    return try {
        val opts = BitmapFactory.Options().apply { inScaled = false }
        // decodeResource can itself return null for undecodable data; that null passes through
        // unchanged. prepareToDraw asks the platform to get the bitmap ready for drawing ahead of
        // the first frame.
        BitmapFactory.decodeResource(resources, resId, opts)?.let { bmp ->
            bmp.prepareToDraw()
            bmp.asImageBitmap()
        }
    } catch (e: Exception) {
        Log.w("LauncherActivity", "LorriTec mascot bitmap failed to decode", e)
        null
    } catch (e: OutOfMemoryError) {
        Log.w("LauncherActivity", "LorriTec mascot bitmap failed to decode (OOM)")
        null
    }
}

// Tip text; for the mixed beat the target phrase is highlighted word by word as it gets typed.
@Composable
fun practiceTipText(
    beat: PracticeBeat,
    typedText: String,
    completed: Boolean,
): AnnotatedString {
    // Picks the tip string for the beat. The mixed tip is formatted with the target phrase, so
    // that phrase appears inside the template and can be found again below.
    val template =
        when (beat) {
            PracticeBeat.MIXED ->
                stringResource(R.string.lorritec_tip_mixed, stringResource(R.string.lorritec_tip_mixed_word))
            PracticeBeat.FLICK -> stringResource(R.string.lorritec_tip_flick)
            PracticeBeat.NUMBER -> stringResource(R.string.lorritec_tip_number)
            PracticeBeat.BACKSPACE -> stringResource(R.string.lorritec_tip_backspace)
        }
    // Only the mixed beat gets per-word highlighting; every other tip is returned as plain text.
    if (beat != PracticeBeat.MIXED) {
        return AnnotatedString(template)
    }
    val target = stringResource(R.string.lorritec_tip_mixed_word)
    val colors = MaterialTheme.colorScheme
    val strong = colors.onSurface
    val muted = colors.onSurfaceVariant
    // Recomputed only when the template, target, typed text, colours or completed flag change, so
    // unrelated recompositions reuse the styled string.
    return remember(template, target, typedText, strong, muted, completed) {
        val start = template.indexOf(target)
        // If the formatted template does not contain the target, or the target is empty, no
        // highlight ranges can be placed, so plain text is returned.
        if (start < 0 || target.isEmpty()) {
            AnnotatedString(template)
        } else {
            // The typed text is normalised and padded with one space on each end, so a marker
            // written with surrounding spaces can also match the first or last typed word. The
            // first marker pair, in list order, whose text occurs in it supplies the count of
            // matched words; if none matches, the count is 0.
            val matchedWords =
                if (!completed) {
                    val padded = " " + VietlishPractice.normalize(typedText) + " "
                    VietlishPractice.progressMarkers.firstOrNull { padded.contains(it.second) }?.first ?: 0
                } else {
                    // A completed beat highlights every word of the target.
                    Int.MAX_VALUE
                }
            buildAnnotatedString {
                append(template)
                // Text before and after the target phrase is always strong and semibold. Only the
                // phrase's own words switch between strong and muted.
                if (start > 0) {
                    addStyle(SpanStyle(color = strong, fontWeight = FontWeight.SemiBold), 0, start)
                }
                val end = target.length + start
                if (end < template.length) {
                    addStyle(SpanStyle(color = strong, fontWeight = FontWeight.SemiBold), end, template.length)
                }
                // Styles each regex word match in the target by its position: words with an index
                // below matchedWords are strong, later words are muted. IntRange.last is
                // inclusive, hence the +1. For example, with the target at offset 10, a word at
                // 0..4 gets styled from 10 to 15.
                PracticeWordRegex.findAll(target).map { it.range }.toList().forEachIndexed { index, range ->
                    val matched = index < matchedWords
                    addStyle(
                        SpanStyle(
                            color = if (matched) strong else muted,
                            fontWeight = if (matched) FontWeight.SemiBold else FontWeight.Medium,
                        ),
                        range.first + start,
                        range.last + start + 1,
                    )
                }
            }
        }
    }
}

@Throws(JSONException::class)
fun parseSpriteClip(
    json: JSONObject,
    columns: Int,
    rows: Int,
    name: String,
): SpriteClip {
    val clip = json.getJSONObject(name)
    val firstFrame = clip.getInt("first_frame")
    val frames = clip.getInt("frames")
    val frameDurationMs = clip.getInt("frame_duration_ms")
    // The first frame must be non-negative, and the frame count and per-frame duration must be
    // positive.
    require(firstFrame >= 0 && frames > 0 && frameDurationMs > 0)
    // The clip must fit inside the columns × rows grid. The sum is taken in Long so large values
    // cannot overflow Int. Example: an 8 × 4 sheet has 32 frames, so first_frame 30 with 3 frames
    // (33) is rejected.
    require(firstFrame + frames.toLong() <= columns.toLong() * rows)
    // The stated total must equal frames × per-frame duration exactly. For example, 12 frames at
    // 83ms require duration_ms 996.
    require(frames.toLong() * frameDurationMs == clip.getInt("duration_ms").toLong())
    return SpriteClip(firstFrame, frames, frameDurationMs)
}

/** [parseSpriteClip] as the sprite-sheet loader (MascotSpriteSheetLoader) takes it: a LorriTecClip. */
fun parseSpriteSheetInfo(json: JSONObject, columns: Int, rows: Int, name: String): LorriTecClip =
    parseSpriteClip(json, columns, rows, name).let { LorriTecClip(it.firstFrame, it.frames, it.frameDurationMs) }

/**
 * Builds the practice settings from the keyboard preferences. Any exception on the way gives a
 * fixed fallback: mixed, flick and backspace beats, the smart_auto method, and no method
 * suggestion.
 */
fun loadPracticeConfig(context: Context): PracticeConfig =
    try {
        val preferences = DirectBootAwarePreferences.get_shared_preferences(context)
        try {
            // Migration runs before any key is read, so older stored keys are converted first. A
            // migration failure is only logged, and reading goes on with whatever is stored.
            Config.migrate(preferences)
        } catch (e: Exception) {
            Log.w("LauncherPractice", "Config migration before the practice card failed", e)
        }
        // Swipe typing counts only when it is enabled and not limited to short swipes.
        val swipeTyping =
            preferences.getBoolean("swipe_typing_enabled", true) &&
                !preferences.getBoolean("short_swipes_only", false)
        val outwardFlicks = preferences.getBoolean("curve_safe_outward_flicks", true)
        // Always three beats in a fixed order; the middle one is the flick beat only when swipe
        // typing and outward flicks are both on, and the number beat otherwise.
        val beats =
            listOf(
                PracticeBeat.MIXED,
                if (swipeTyping && outwardFlicks) PracticeBeat.FLICK else PracticeBeat.NUMBER,
                PracticeBeat.BACKSPACE,
            )
        // A missing method preference falls back to the smart_auto id before it is mapped to a
        // TelexMode.
        val telexMode = VietlishPractice.telexModeFor(preferences.getString("vietlish_live_telex_mode", null) ?: "smart_auto")
        val profile = preferences.getString("defaults_profile", null)
        // Whether a version key exists is checked apart from its value, because getInt reports 0
        // for a missing key as well.
        val hasVersion = preferences.contains("version")
        val version = preferences.getInt("version", 0)
        // Read from device-protected storage under lorritec_launcher_ui, the same file and key
        // that saveMethodChosen writes. A store that cannot be opened or read, or a value of the
        // wrong type, counts as not chosen.
        val methodChosen =
            try {
                context.applicationContext.createDeviceProtectedStorageContext()
                    .getSharedPreferences("lorritec_launcher_ui", 0)
                    .getBoolean("onboarding_method_chosen", false)
            } catch (_: IllegalStateException) {
                false
            } catch (_: SecurityException) {
                false
            } catch (_: ClassCastException) {
                false
            }
        // Without a stored profile, DefaultsProfile.resolve picks one from whether a version
        // exists and what it is, and only that profile's id is used.
        val resolvedProfile = profile ?: DefaultsProfile.resolve(!hasVersion, version, null, {}).id
        // The third argument turns on the method suggestion; LauncherScreen shows it as the telex
        // banner. It is on unless a method was already chosen or the profile resolves to
        // power_v2_0.
        PracticeConfig(beats, telexMode, !(methodChosen || resolvedProfile == "power_v2_0"))
    } catch (e: Exception) {
        PracticeConfig(
            listOf(PracticeBeat.MIXED, PracticeBeat.FLICK, PracticeBeat.BACKSPACE),
            VietlishPractice.telexModeFor("smart_auto"),
            false,
        )
    }

/** The method card was answered (the banner dismissed); a store that cannot be written keeps it for this run only. */
internal fun saveMethodChosen(context: Context) {
    // apply() writes in the background. If device-protected storage is unavailable or access is
    // denied, the write is dropped silently, and loadPracticeConfig will keep reporting not chosen
    // on later reads.
    try {
        context.applicationContext.createDeviceProtectedStorageContext()
            .getSharedPreferences("lorritec_launcher_ui", 0)
            .edit()
            .putBoolean("onboarding_method_chosen", true)
            .apply()
    } catch (_: IllegalStateException) {
    } catch (_: SecurityException) {
    }
}

/**
 * Keeps the practice config in a state that recomposes readers when it changes. The first load
 * happens once per composition lifetime, and the lifecycle observer loads it again on every
 * resume, so changes made in settings show up when the user comes back.
 */
@Composable
fun rememberPracticeConfig(): MutableState<PracticeConfig> {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val config = remember { mutableStateOf(loadPracticeConfig(context)) }
    // Keyed on the lifecycle owner, so a new owner moves the observer and onDispose removes the
    // old one. Without the removal, the old lifecycle would keep the observer and its context
    // alive.
    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) config.value = loadPracticeConfig(context)
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    return config
}

/**
 * Shows the mascot. It draws a bundled drawable until a poster bitmap loads, then the poster, and
 * plays sprite-sheet clips over it while the screen is started and motion is allowed. Loading
 * happens only while started, and the sheet loads only once the poster has loaded. The intro clip
 * plays at most once per caller flag, and a tap plays the tap clip when no clip is running.
 */
@Composable
fun LorriTecMascotHero(
    size: Dp,
    sprites: MascotSprites,
    playIntro: Boolean,
    onIntroPlayed: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val description = stringResource(R.string.lorritec_mascot_description)
    // Remembered per context and read again on each ON_START, so a change to the animation setting
    // made while the app was stopped takes effect on return.
    val reduceMotion = remember(context) { mutableStateOf(isReduceMotionEnabled(context)) }
    // Starts from the lifecycle's current state, because an observer added while already started
    // still receives the events it missed, but only after the first composition.
    val started = remember(lifecycle) { mutableStateOf(lifecycle.currentState >= Lifecycle.State.STARTED) }
    // ON_STOP sets started to false, which makes the producers below drop the poster and sprite
    // sheet. ON_START loads them again.
    DisposableEffect(context, lifecycle, sprites) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        started.value = true
                        reduceMotion.value = isReduceMotionEnabled(context)
                    }
                    Lifecycle.Event.ON_STOP -> started.value = false
                    else -> Unit
                }
            }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Restarts whenever the sprites or the started flag change. While stopped it yields null, so
    // the Image fallback shows and the bitmap is no longer held here.
    val poster by produceState<ImageBitmap?>(null, sprites, started.value) {
        value = if (started.value) sprites.loadPoster() else null
    }
    // Animation needs all three: a started screen, motion allowed, and a poster already decoded.
    val animate = started.value && !reduceMotion.value && poster != null
    // The sprite sheet loads only while animation is allowed and goes back to null when it is not.
    // This releases it under reduced motion or when stopped.
    val spriteSheet by produceState<MascotSpriteSheet?>(null, sprites, animate) {
        value = if (animate) sprites.loadSpriteSheet() else null
    }
    val activeClip = remember { mutableStateOf<SpriteClip?>(null) }
    val frame = remember { mutableIntStateOf(-1) }
    // Runs again whenever started, reduced motion or the loaded sheet changes. playIntro is not a
    // key; it is read as the effect starts. onIntroPlayed is called as soon as the clip is set, so
    // a parent that clears playIntro in it keeps later runs from replaying the intro.
    LaunchedEffect(started.value, reduceMotion.value, spriteSheet) {
        val sheet = spriteSheet
        if (playIntro && started.value && !reduceMotion.value && sheet != null) {
            activeClip.value = sheet.introClip
            onIntroPlayed()
        }
    }
    // Setting a new clip or losing the sheet cancels the running loop and starts over. With no
    // clip or no sheet it returns at once.
    LaunchedEffect(activeClip.value, spriteSheet) {
        val clip = activeClip.value ?: return@LaunchedEffect
        if (spriteSheet == null) return@LaunchedEffect
        // Steps through the clip's frames at its own pace. Example: firstFrame 8, 4 frames, 100ms
        // each shows frames 8, 9, 10, 11 for 100ms apiece, then goes back to the poster.
        for (i in 0 until clip.frames) {
            frame.intValue = clip.firstFrame + i
            delay(clip.frameDurationMs.toLong())
        }
        // -1 makes the Canvas draw the poster again. Clearing activeClip lets taps start a new
        // clip.
        frame.intValue = -1
        activeClip.value = null
    }
    val sheet = spriteSheet
    val tapModifier =
        if (sheet != null) {
            Modifier.clickable(role = Role.Button) {
                if (activeClip.value == null) activeClip.value = sheet.tapClip
            }
        } else {
            Modifier
        }
    Box(
        modifier = Modifier
            .size(size)
            .testTag("lorritec:hero")
            .clipToBounds()
            .semantics { contentDescription = description }
            .then(tapModifier),
        contentAlignment = Alignment.Center,
    ) {
        val currentPoster = poster
        // Until the poster bitmap exists, the bundled drawable is shown, scaled to fit.
        if (currentPoster == null) {
            Image(
                painter = painterResource(R.drawable.lorritec_radio_mascot),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
            // frame.intValue is read inside the draw block, so each frame step only redraws the
            // Canvas and does not recompose the Box.
            Canvas(Modifier.fillMaxSize()) {
                val index = frame.intValue
                if (sheet != null && index >= 0) {
                    sheet.drawFrame(this, index)
                } else {
                    // The poster is drawn stretched to the canvas size through dstSize, not fitted
                    // with its aspect ratio kept.
                    drawImage(currentPoster, dstSize = IntSize(this.size.width.toInt(), this.size.height.toInt()))
                }
            }
        }
    }
}

// Brand header: radio mascot + wordmark in a seamless block on the dark BG
@Composable
fun BrandHeader(
    mascotSize: Dp,
    topSpacing: Dp,
    sprites: MascotSprites,
    playIntro: Boolean,
    onIntroPlayed: () -> Unit,
    onPillClick: () -> Unit,
) {
    // Stacks the mascot, the wordmark, the tagline and the offline pill, centred. topSpacing lets
    // the caller drop the top gap; LauncherScreen passes 0dp in landscape.
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(topSpacing))
        LorriTecMascotHero(mascotSize, sprites, playIntro, onIntroPlayed)
        Spacer(Modifier.height(16.dp))
        // Marked as a heading, so screen-reader users can jump to the wordmark.
        Text(
            text = stringResource(R.string.lorritec_wordmark),
            modifier = Modifier.semantics { heading() }.testTag("lorritec:wordmark"),
            color = colors.onBackground,
            textAlign = TextAlign.Center,
            style = LorriTecType.display,
        )
        Spacer(Modifier.height(12.dp))
        // The tagline is capped at three lines with an ellipsis. LineBreak.Paragraph asks for more
        // even line lengths when the text wraps.
        Text(
            text = stringResource(R.string.lorritec_tagline),
            modifier = Modifier.fillMaxWidth().testTag("lorritec:tagline"),
            color = colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = LorriTecType.tagline.copy(lineBreak = LineBreak.Paragraph),
        )
        Spacer(Modifier.height(12.dp))
        // The pill's click goes to onPillClick, which LauncherScreen sets to its privacy-info
        // action.
        OfflinePill(onPillClick)
    }
}

// Shows [content] only while [visible]; skips the animation when motion is reduced.
@Composable
fun AnimatedContentGate(
    visible: Boolean,
    reduceMotion: Boolean,
    content: @Composable () -> Unit,
) {
    // With reduced motion the content is simply present or absent, without any transition.
    if (reduceMotion) {
        if (visible) content()
    } else {
        // Growing takes 220ms while the fade-in takes 160ms and the fade-out 120ms, so the content
        // fades in quickly while it expands and is gone before the space finishes closing.
        AnimatedVisibility(
            visible = visible,
            enter = expandVertically(tween(220, easing = LauncherEasing)) + fadeIn(tween(160, easing = LauncherEasing)),
            exit = shrinkVertically(tween(220, easing = LauncherEasing)) + fadeOut(tween(120, easing = LauncherEasing)),
        ) {
            content()
        }
    }
}

// Touch-target-conforming primary CTA button.
@Composable
fun CtaButton(onClick: () -> Unit) {
    // Full-width box holding a centred text button. The button's minimum height is the theme's
    // touch-target size, and it carries the test tag lorritec:cta.
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        TextButton(
            onClick = onClick,
            modifier = Modifier.heightIn(min = LorriTecDimens.touchTarget).testTag("lorritec:cta"),
            colors = ButtonDefaults.textButtonColors(contentColor = colors.primary),
        ) {
            Text(stringResource(R.string.lorritec_cta_try))
        }
    }
}

/**
 * Draws a clickable card that opens the gesture lab. It shows completedCount in its body line, and
 * the whole row is one button with an open label.
 */
@Composable
fun GestureLabCard(
    completedCount: Int,
    onOpen: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val openLabel = stringResource(R.string.lorritec_gesture_lab_open)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(LorriTecShapes.card)
            .background(colors.surfaceContainerLowest)
            .border(1.dp, colors.outlineVariant, LorriTecShapes.card)
            .testTag("lorritec:gesture_lab_card")
            .clickable(onClickLabel = openLabel, role = Role.Button, onClick = onOpen)
            .padding(LorriTecDimens.cardPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(LorriTecDimens.iconBadge)
                .clip(LorriTecShapes.iconBadge)
                .background(colors.primaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            Icon(LauncherIcons.Gesture, null, Modifier.size(LorriTecDimens.iconInBadge), tint = colors.onPrimaryContainer)
        }
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.lorritec_gesture_lab),
                color = colors.onSurface,
                style = LorriTecType.titleSection,
            )
            Spacer(Modifier.height(2.dp))
            // completedCount and the constant 9 are the two format arguments of the body string.
            Text(
                text = stringResource(R.string.lorritec_gesture_lab_body, completedCount, 9),
                color = colors.onSurfaceVariant,
                style = LorriTecType.caption,
            )
        }
        Spacer(Modifier.width(8.dp))
        Icon(LauncherIcons.ArrowForward, null, Modifier.size(LorriTecDimens.icon), tint = colors.primary)
    }
}

/** PracticeBubble as its restart lambda calls it. */
fun PracticeBubble(compact: Boolean, composer: androidx.compose.runtime.Composer?, changed: Int) = PracticeBubble(compact)

/** The launcher's pieces as their restart lambdas call them; bit 4 of defaults marks a default modifier. */
private fun restartModifier(modifier: androidx.compose.ui.e_2?, defaults: Int, bit: Int): Modifier =
    if (defaults and bit != 0) Modifier else (modifier as? Modifier ?: Modifier)

/**
 * Forwards to StepNumberBadge. The composer and changed arguments are ignored, and the modifier
 * passes through restartModifier with mask 4.
 */
fun NumberBadge(number: Int, highlighted: Boolean, modifier: androidx.compose.ui.e_2?, composer: androidx.compose.runtime.Composer?, changed: Int, defaults: Int) =
    StepNumberBadge(number, highlighted, restartModifier(modifier, defaults, 4))

/**
 * A completed step shows the check without its pop-in. Otherwise the badge shows index as given,
 * not index + 1, and is filled only when active.
 */
fun StepMarker(index: Int, active: Boolean, completed: Boolean, composer: androidx.compose.runtime.Composer?, changed: Int) =
    if (completed) SuccessCheck(false, 20.dp) else StepNumberBadge(index, active)

/**
 * Forwards to PracticeStepDots; here mask 8 selects the default modifier.
 */
fun StepIndicator(completedMask: Int, currentBeat: Int?, testTag: String, modifier: androidx.compose.ui.e_2?, composer: androidx.compose.runtime.Composer?, changed: Int, defaults: Int) =
    PracticeStepDots(completedMask, currentBeat, testTag, restartModifier(modifier, defaults, 8))

/**
 * Forwards to ReadyRow unchanged.
 */
fun ReadyState(narrow: Boolean, celebrate: Boolean, onAction: () -> Unit, composer: androidx.compose.runtime.Composer?, changed: Int) =
    ReadyRow(narrow, celebrate, onAction)

/**
 * Forwards to SecondaryAction with its default label; mask 2 selects the default modifier.
 */
fun ActionButton(onClick: () -> Unit, modifier: androidx.compose.ui.e_2?, composer: androidx.compose.runtime.Composer?, changed: Int, defaults: Int) =
    SecondaryAction(onClick, restartModifier(modifier, defaults, 2))

/** SuccessCheck as its restart lambda (SettingRecomposeLambda) calls it: the size in dp, unboxed. */
fun SuccessBadge(animate: Boolean, size: Float, composer: androidx.compose.runtime.Composer?, changed: Int) = SuccessCheck(animate, size.dp)

/** LorriTecMascotHero as its restart lambda (ComposableLambda) calls it: the size in dp, unboxed; the sprites read through the cache's resources. */
fun MascotHero(size: Float, cache: ResourceCache, playIntro: Boolean, onIntroPlayed: () -> Unit, composer: androidx.compose.runtime.Composer?, changed: Int) =
    LorriTecMascotHero(size.dp, remember(cache) { MascotSprites(cache.resources) }, playIntro, onIntroPlayed)

/** SetupStepRow as its restart lambda (KeyboardComposable) calls it. */
fun SetupStep(number: Int, label: String, state: SetupStepState, celebrate: Boolean, testTag: String, composer: androidx.compose.runtime.Composer?, changed: Int) =
    SetupStepRow(number, label, state, celebrate, testTag)

/** CtaButton as its restart lambda (ClickLambda) calls it. */
fun CtaButton(onClick: () -> Unit, composer: androidx.compose.runtime.Composer?, changed: Int) = CtaButton(onClick)

/** [LauncherTopBar] under its compiled-form name, as its restart lambda (ThemeLayoutLambda) calls it: the gutter in dp. */
fun PracticeButtonRow(showPill: Boolean, expandedPill: Boolean, gutter: Float, onOpenSettings: Function0<*>, onPillClick: Function0<*>, composer: androidx.compose.runtime.Composer?, changed: Int) =
    LauncherTopBar(showPill, expandedPill, gutter.dp, { onOpenSettings() }, { onPillClick() })

/** SetupSwap as its restart lambda (ComposeCallback) calls it: the ready content as a composable lambda of the celebrate flag. */
fun SetupSwap(state: StateHolder, reduceMotion: Boolean, onEnable: Function0<*>, onSelect: Function0<*>, readyContent: X.a_2, composer: Any?, changed: Int) =
    SetupSwap(state, reduceMotion, { onEnable.invoke() }, { onSelect.invoke() }) { celebrate -> readyContent.invoke(celebrate, currentComposer, 0) }

/** PracticeActions as its restart lambda (SettingsDialogContent) calls it. */
fun settingsDialog(finished: Boolean, canShow: Boolean, onShow: () -> Unit, onSkip: () -> Unit, onAgain: StartPracticeAgainAction, composer: androidx.compose.runtime.Composer?, changed: Int) =
    PracticeActions(finished, canShow, onShow, onSkip, onAgain)

/**
 * Maps onto MethodOption with a test tag built from the lowercased setup name; for example, a name
 * FOO gives lorritec:method:foo. When not enabled, the option stays clickable but its click does
 * nothing.
 */
fun TryItCard(setup: StateHolder, onClick: () -> Unit, modifier: androidx.compose.ui.e_2?, enabled: Boolean, title: String, subtitle: String, selected: Boolean, composer: androidx.compose.runtime.Composer?, changed: Int, defaults: Int) =
    MethodOption(title, subtitle, selected, "lorritec:method:" + setup.name.lowercase(), if (enabled) onClick else ({}), restartModifier(modifier, defaults, 4))

/**
 * Shows the practice prompt caption and a speech bubble. compact puts both on one line; otherwise
 * the caption sits above a larger bubble whose text may wrap.
 */
@Composable
fun PracticeBubble(compact: Boolean) {
    val colors = MaterialTheme.colorScheme
    if (compact) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 44.dp)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In the compact row the prompt may shrink to one ellipsised line, so the one-line
            // bubble next to it keeps its full width.
            Text(
                text = stringResource(R.string.lorritec_practice_prompt),
                modifier = Modifier.weight(1f, fill = false),
                color = colors.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LorriTecType.caption,
            )
            Spacer(Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .clip(BubbleShape)
                    .background(colors.surfaceContainerLow)
                    .testTag("lorritec:practice:bubble")
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                Text(
                    text = stringResource(R.string.lorritec_practice_bubble),
                    color = colors.onSurface,
                    maxLines = 1,
                    style = LorriTecType.body,
                )
            }
        }
        // Returns early so the compact form does not also compose the column below.
        return
    }
    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.lorritec_practice_prompt),
            color = colors.onSurfaceVariant,
            style = LorriTecType.caption,
        )
        Spacer(Modifier.height(4.dp))
        Box(
            modifier = Modifier
                .clip(BubbleShape)
                .background(colors.surfaceContainerLow)
                .testTag("lorritec:practice:bubble")
                .padding(horizontal = 14.dp, vertical = 10.dp),
        ) {
            Text(
                text = stringResource(R.string.lorritec_practice_bubble),
                color = colors.onSurface,
                style = LorriTecType.body,
            )
        }
    }
}

@Composable
fun TelexModeBanner(
    visible: Boolean,
    mode: vietlish.TelexMode,
    onChangeMode: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Slides and fades in over 200ms. TryItSection passes visible as false while typing, so the
    // banner never covers the field as the keyboard opens.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(tween(200, easing = LauncherEasing)) + fadeIn(tween(200, easing = LauncherEasing)),
        exit = shrinkVertically(tween(200, easing = LauncherEasing)) + fadeOut(tween(200, easing = LauncherEasing)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows the TelexMode's raw id as the caption, followed by a change button
            // (SecondaryAction's default label) and a close button.
            Text(mode.id, Modifier.weight(1f), style = LorriTecType.caption)
            SecondaryAction(onChangeMode)
            SecondaryAction(onDismiss, label = R.string.common_close)
        }
    }
}

/**
 * Draws a selectable method option. The selected option gets the primary-container background, a
 * 2dp primary border and a check before its title. An unselected one stays transparent with a 1dp
 * outline. semantics.selected reports the choice to accessibility services.
 */
@Composable
fun MethodOption(
    title: String,
    subtitle: String,
    selected: Boolean,
    testTag: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val colors = MaterialTheme.colorScheme
    val clickLabel = stringResource(R.string.lorritec_method_select, title)
    val titleColor = if (selected) colors.onPrimaryContainer else colors.onSurface
    val shape = LorriTecShapes.input
    // fillMaxHeight takes all the height the parent allows, and heightIn keeps at least the
    // theme's row height.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .heightIn(min = LorriTecDimens.rowMinHeight)
            .clip(shape)
            .background(if (selected) colors.primaryContainer else Color.Transparent, shape)
            .then(
                if (selected) {
                    Modifier.border(2.dp, colors.primary, shape)
                } else {
                    Modifier.border(1.dp, colors.outline, shape)
                },
            )
            .testTag(testTag)
            .semantics { this.selected = selected }
            .clickable(onClickLabel = clickLabel, role = Role.Button, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (selected) {
                Icon(LauncherIcons.Check, null, Modifier.size(18.dp), tint = colors.primary)
                Spacer(Modifier.width(6.dp))
            }
            Text(title, color = titleColor, style = LorriTecType.label)
        }
        Text(
            text = subtitle,
            color = if (selected) colors.onPrimaryContainer else colors.onSurfaceVariant,
            style = LorriTecType.caption,
        )
    }
}

/**
 * Draws a compact offline caption chip. It stays on one line until the font scale reaches 1.5, and
 * from then on it may wrap freely.
 */
@Composable
fun OfflineCaption(onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val largeFont = LocalDensity.current.fontScale >= 1.5f
    Surface(
        onClick = onClick,
        modifier = Modifier.testTag("lorritec:offline_caption").semantics { role = Role.Button },
        shape = LorriTecShapes.chip,
        color = colors.surfaceContainerHighest,
        contentColor = colors.onSurface,
        border = BorderStroke(1.dp, colors.outlineVariant),
    ) {
        Text(
            text = stringResource(R.string.lorritec_offline),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            maxLines = if (largeFont) Int.MAX_VALUE else 1,
            style = LorriTecType.caption,
        )
    }
}

/**
 * Draws the offline pill chip. At a font scale of 1.5 or more, a text with " · " separators is
 * split into one line per part; for example "A · B · C" becomes three lines. Otherwise the full
 * text shows as a single Text.
 */
@Composable
fun OfflinePill(onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val fullText = stringResource(R.string.lorritec_offline_pill)
    val largeFont = LocalDensity.current.fontScale >= 1.5f
    val parts = remember(fullText) { fullText.split(" \u00b7 ") }
    Surface(
        onClick = onClick,
        modifier = Modifier.testTag("lorritec:pill").semantics { role = Role.Button },
        shape = LorriTecShapes.chip,
        color = colors.surfaceContainerHighest,
        contentColor = colors.onSurface,
        border = BorderStroke(1.dp, colors.outlineVariant),
    ) {
        if (largeFont && parts.size > 1) {
            Column(Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
                parts.forEach { Text(it, style = LorriTecType.caption) }
            }
        } else {
            Text(fullText, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), style = LorriTecType.caption)
        }
    }
}

// Places the two launcher panes stacked or side by side.
@Composable
fun AdaptiveLauncherLayout(
    mode: LauncherLayout,
    gap: Dp,
    modifier: Modifier,
    first: @Composable () -> Unit,
    second: @Composable () -> Unit,
) {
    // The measure policy is rebuilt only when mode changes. The gap is read inside the policy, in
    // px, at each measure.
    val policy =
        remember(mode) {
            MeasurePolicy { measurables, constraints ->
                val loose = constraints.copy(minWidth = 0, minHeight = 0)
                val gapPx = gap.roundToPx()
                // SIDE_BY_SIDE needs a bounded width to split. Without one, and in every other
                // mode (TYPING included), the panes are stacked.
                if (mode == LauncherLayout.SIDE_BY_SIDE && constraints.hasBoundedWidth) {
                    // Each pane gets half of the width left after the gap. Example: maxWidth
                    // 1000px and gap 36px give 482px each, with the second pane placed at x = 518.
                    // The result is never negative, even if the gap is wider than the space.
                    val half = ((constraints.maxWidth - gapPx) / 2).coerceAtLeast(0)
                    val placeables = measurables.map { it.measure(loose.copy(maxWidth = half)) }
                    // The row is as tall as its taller pane; with no children it is 0.
                    val height = placeables.maxOfOrNull { it.height } ?: 0
                    layout(constraints.maxWidth, height) {
                        placeables.forEachIndexed { index, placeable -> placeable.placeRelative(index * (half + gapPx), 0) }
                    }
                } else {
                    // Stacked panes may each use the full width. The layout takes the bounded
                    // maximum width, or the widest pane when unbounded.
                    val placeables = measurables.map { it.measure(loose) }
                    val width =
                        if (constraints.hasBoundedWidth) constraints.maxWidth else placeables.maxOfOrNull { it.width } ?: 0
                    // Total height is the pane heights plus one gap between each pair. Example:
                    // panes of 300px and 500px with a 36px gap give 836px. Zero or one pane adds
                    // no gap.
                    val height = placeables.sumOf { it.height } + gapPx * (placeables.size - 1).coerceAtLeast(0)
                    layout(width, height) {
                        var y = 0
                        placeables.forEach {
                            it.placeRelative(0, y)
                            y += it.height + gapPx
                        }
                    }
                }
            }
        }
    // Each pane sits in a top-centred Box, so the policy always sees exactly two measurables,
    // whatever the lambdas emit.
    Layout(
        content = {
            Box(contentAlignment = Alignment.TopCenter) { first() }
            Box(contentAlignment = Alignment.TopCenter) { second() }
        },
        modifier = modifier,
        measurePolicy = policy,
    )
}

/**
 * Shows the practice footer. When finished, it shows a done title and body with a Practise-again
 * button, merged into one accessibility node. Otherwise it shows an end-aligned Skip button,
 * preceded by Show when canShow.
 */
@Composable
fun PracticeActions(
    finished: Boolean,
    canShow: Boolean,
    onShow: () -> Unit,
    onSkip: () -> Unit,
    onAgain: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    if (finished) {
        Row(
            modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.lorritec_practice_done_title), color = colors.onSurface, style = LorriTecType.label)
                Text(stringResource(R.string.lorritec_practice_done_body), color = colors.onSurfaceVariant, style = LorriTecType.caption)
            }
            Spacer(Modifier.width(8.dp))
            // The again button gets its own test tag and a minimum touch-target height.
            TextButton(
                onClick = onAgain,
                modifier = Modifier.heightIn(min = LorriTecDimens.touchTarget).testTag("lorritec:practice:again"),
            ) {
                Text(stringResource(R.string.lorritec_practice_again))
            }
        }
    } else {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (canShow) {
                TextButton(
                    onClick = onShow,
                    modifier = Modifier.heightIn(min = LorriTecDimens.touchTarget).testTag("lorritec:practice:show"),
                ) {
                    Text(stringResource(R.string.lorritec_practice_show))
                }
            }
            // Skip uses the muted colour, so it reads as secondary next to Show.
            TextButton(
                onClick = onSkip,
                modifier = Modifier.heightIn(min = LorriTecDimens.touchTarget).testTag("lorritec:practice:skip"),
                colors = ButtonDefaults.textButtonColors(contentColor = colors.onSurfaceVariant),
            ) {
                Text(stringResource(R.string.lorritec_practice_skip))
            }
        }
    }
}

@Composable
fun PracticeHeader(
    completedMask: Int,
    currentBeat: Int?,
) {
    // Shows the practice title as a heading, with the step dots at the end of the row.
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 28.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.lorritec_practice_title),
            modifier = Modifier.weight(1f).semantics(mergeDescendants = false) { heading() },
            color = colors.onSurface,
            style = LorriTecType.label,
        )
        Spacer(Modifier.width(8.dp))
        PracticeStepDots(completedMask, currentBeat, "lorritec:practice:steps")
    }
}

/**
 * Draws the practice pane. Outside typing it shows the ready row, the telex banner, a practice
 * card with header, bubble, field, tip list and actions, then the gesture lab card and the CTA.
 * While typing, only the inline tip card and the field stay, and the card styling is removed.
 */
@Composable
fun TryItSection(
    typing: Boolean,
    narrow: Boolean,
    celebrateReady: Boolean,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    requestFocus: Boolean,
    onKeyboardRequested: () -> Unit,
    imeOptions: String,
    telexBannerVisible: Boolean,
    telexMode: vietlish.TelexMode,
    onChangeMode: () -> Unit,
    onDismissBanner: () -> Unit,
    beats: List<PracticeBeat>,
    completedMask: Int,
    currentBeat: Int?,
    feedback: PracticeFeedback?,
    showTips: Boolean,
    finished: Boolean,
    canShow: Boolean,
    onTipClick: (Int) -> Unit,
    coach: PracticeCoach,
    onSkipTip: SettingsCallbackLambda,
    onShow: () -> Unit,
    onAgain: () -> Unit,
    onReadyAction: () -> Unit,
    onCta: () -> Unit,
    gestureCount: Int,
    onOpenGestureLab: () -> Unit,
) {
    // Captured once from celebrateReady. ReadyRow leaves composition while typing, and its check
    // would be created again on return. Turning celebrate off at the first typing keeps the check
    // from popping a second time.
    val celebrate = remember { mutableStateOf(celebrateReady) }
    LaunchedEffect(typing) {
        if (typing) celebrate.value = false
    }
    val colors = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth()) {
        if (!typing) {
            ReadyRow(narrow, celebrate.value, onReadyAction)
            Spacer(Modifier.height(8.dp))
        }
        // The banner is forced hidden while typing, even when the config still suggests a method.
        TelexModeBanner(telexBannerVisible && !typing, telexMode, onChangeMode, onDismissBanner)
        // The card background, border and padding apply only outside typing; while typing the
        // field sits bare.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (typing) {
                        Modifier
                    } else {
                        Modifier
                            .clip(LorriTecShapes.card)
                            .background(colors.surfaceContainerLowest)
                            .border(1.dp, colors.outlineVariant, LorriTecShapes.card)
                            .padding(16.dp)
                    },
                )
                .testTag("lorritec:practice"),
        ) {
            if (!typing) {
                PracticeHeader(completedMask, currentBeat)
                Spacer(Modifier.height(4.dp))
                PracticeBubble(false)
                Spacer(Modifier.height(12.dp))
            }
            // The inline tip card shows only while typing and only when there is a beat to coach
            // or feedback to show.
            TipList(
                typing && (currentBeat != null || feedback != null),
                beats,
                completedMask,
                currentBeat,
                feedback,
                value.text,
                canShow,
                onShow,
                onSkipTip,
            )
            // Auto-focus waits while the telex banner is visible; keyboardExpected is false then.
            TryItField(value, onValueChange, focusRequester, requestFocus, !telexBannerVisible, onKeyboardRequested, imeOptions)
            if (!typing) {
                if (showTips) {
                    Spacer(Modifier.height(12.dp))
                    PracticeTipList(beats, completedMask, value.text, onTipClick)
                }
                Spacer(Modifier.height(4.dp))
                // Skip from the footer asks the coach to skip the beat that is current now. The
                // lambda is rebuilt only when the beat or the coach changes.
                val onSkip = remember(currentBeat, coach) { { coach.skip(currentBeat) } }
                PracticeActions(finished, canShow, onShow, onSkip, onAgain)
            }
        }
        // The gesture lab card and the CTA are hidden while typing, leaving room for the keyboard.
        if (!typing) {
            Spacer(Modifier.height(12.dp))
            GestureLabCard(gestureCount, onOpenGestureLab)
            Spacer(Modifier.height(16.dp))
            CtaButton(onCta)
        }
    }
}

/**
 * Shows the ready status with a check and a change action. The status text is a polite live
 * region, so screen readers announce it when it appears.
 */
@Composable
fun ReadyRow(
    narrow: Boolean,
    celebrate: Boolean,
    onAction: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth().testTag("lorritec:ready")) {
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = LorriTecDimens.touchTarget),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SuccessCheck(celebrate, 20.dp)
            Spacer(Modifier.width(12.dp))
            Text(
                text = stringResource(R.string.lorritec_status_ready),
                modifier = Modifier.weight(1f).semantics { liveRegion = LiveRegionMode.Polite },
                color = colors.onSurface,
                style = LorriTecType.label,
            )
            // On wide screens the action sits at the end of the status row. When narrow, it moves
            // to its own end-aligned line below.
            if (!narrow) {
                Spacer(Modifier.width(8.dp))
                SecondaryAction(onAction)
            }
        }
        if (narrow) {
            SecondaryAction(onAction, Modifier.align(Alignment.End))
        }
    }
}

/**
 * The launcher's root composable. It holds all practice state and wires the callbacks from the
 * hosting activity.
 */
@Composable
fun LauncherScreen(
    onEnableKeyboard: () -> Unit,
    onSetupAction: (KeyboardSetupState) -> Unit,
    onOpenSettings: () -> Unit,
    onPrivacyInfo: () -> Unit,
    onOpenGestureLab: () -> Unit,
    fromOnboarding: Boolean,
    onKeyboardRequested: () -> Unit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Saved across configuration changes. Changing its value makes the input's rememberSaveable
    // below drop its saved state and start from an empty field.
    val resetKey = rememberSaveable { mutableIntStateOf(0) }
    val inputState =
        rememberSaveable(resetKey.intValue, stateSaver = PracticeInputSaver) {
            mutableStateOf(PracticeInput(TextFieldValue(), VietlishPractice.analyze("")))
        }
    val value = inputState.value.value
    val analysis = inputState.value.analysis
    // Not saved, so it resets to false after a configuration change.
    val finishedOverlay = remember { mutableStateOf(false) }
    // A saved counter passed to PracticeCoach; its value, reduced below, is sent to the IME as the
    // cue.
    val tipCue = rememberSaveable { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // The keyboard counts as visible whenever the IME inset has a non-zero bottom.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembers whether the IME was showing, so the effect can tell when the keyboard was just
    // dismissed after typing.
    val typing = remember { mutableStateOf(imeVisible) }
    LaunchedEffect(imeVisible) {
        // When the keyboard goes away after typing, focus is cleared, so the field does not stay
        // focused with no keyboard open.
        if (!imeVisible && typing.value) focusManager.clearFocus()
        typing.value = imeVisible
    }
    val setupState = rememberKeyboardSetupState()
    // Tracks the previous ready value. Focus is cleared and the keyboard hidden only on a change
    // from ready to not ready, for example when the keyboard is disabled while the screen is open.
    val wasReady = remember { mutableStateOf(setupState.value.isReady()) }
    LaunchedEffect(setupState.value.isReady()) {
        if (!setupState.value.isReady() && wasReady.value) {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
        wasReady.value = setupState.value.isReady()
    }
    val focusRequester = remember { FocusRequester() }
    // Config reloads on every resume, so beat choice, method and banner follow changes made in
    // settings.
    val practiceConfig = rememberPracticeConfig()
    val config = practiceConfig.value
    val beats = config.beats
    // One progress store and one gesture-lab store per context; both expose flows collected as
    // state.
    val progress = remember(context) { PracticeProgressStore(context) }
    val completedMaskState = progress.completedMask.collectAsState()
    val gestureLab = remember(context) { GestureLabProgress(context) }
    val gestureCount = gestureLab.completedCount.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both stores reload on each resume, so progress made elsewhere, such as in the gesture lab,
    // shows when the user returns.
    DisposableEffect(progress, gestureLab, lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    progress.reload(context)
                    gestureLab.reload(context)
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val feedback = remember { mutableStateOf<PracticeFeedback?>(null) }
    val showAllTips = remember { mutableStateOf(false) }
    val selectedBeat = rememberSaveable { mutableStateOf<Int?>(null) }
    // Runs again whenever the text, overlay flag, matched beats, beat list or setup state change.
    // Partial feedback is shown only while the finished overlay is off.
    LaunchedEffect(value.text, finishedOverlay.value, analysis.matchedBeats, beats, setupState.value) {
        recordPracticeProgress(progress, selectedBeat, showAllTips, feedback, analysis.matchedBeats, !finishedOverlay.value)
    }
    // Clears feedback whose index matches no beat in the current list, for example after the
    // config reload swaps the middle beat.
    LaunchedEffect(feedback.value) {
        val current = feedback.value ?: return@LaunchedEffect
        if (beats.none { it.index == current.index }) feedback.value = null
    }
    val completedMask = completedMaskState.value
    // A selected beat only counts while it is still open; otherwise fall back to the first open one.
    val currentBeat =
        selectedBeat.value?.takeIf { it in 0 until 3 && ((1 shl it) and completedMask) == 0 }
            ?: (0 until 3).firstOrNull { ((1 shl it) and completedMask) == 0 }
    // Feedback, while present, decides which beat the IME is told about; otherwise the current
    // beat does.
    val activeIndex = feedback.value?.index ?: currentBeat
    val activeBeat = activeIndex?.let { index -> beats.firstOrNull { it.index == index } }
    // Maps the active beat to the id sent to the IME. NUMBER has no id and goes out the same as no
    // active beat.
    val beatId =
        when (activeBeat) {
            null -> null
            PracticeBeat.MIXED -> PracticeBeatId.BEAT_1_VIETLISH
            PracticeBeat.FLICK -> PracticeBeatId.BEAT_2_FLICK_DIGIT
            PracticeBeat.NUMBER -> null
            PracticeBeat.BACKSPACE -> PracticeBeatId.BEAT_3_BACKSPACE_DRAG
        }
    // floorMod keeps the cue within 0 to 999999 even for negative counts: -1 becomes 999999, and
    // 1000000 wraps to 0, which sends no cue.
    val cue = Math.floorMod(tipCue.intValue, 1000000)
    // The resulting options look like "app.lorritec.keyboard.practice=v1;beat=<id>;method=<id>",
    // with ";cue=N" appended when N is non-zero. A beat with no id (NUMBER, or none active) is
    // sent as beat=0.
    val baseImeOptions = "app.lorritec.keyboard.practice=v1;beat=" + (beatId?.id ?: 0) + ";method=" + config.method.id
    val imeOptions = if (cue != 0) "$baseImeOptions;cue=$cue" else baseImeOptions
    // allDone switches the footer to its finished form once all three beat bits are set.
    val allDone = (completedMaskState.value and 7) == 7
    // The tip list shows while any beat is still open. After everything is done, it shows only if
    // the user asked to show all tips.
    val showTips = (completedMaskState.value and 7) != 7 || showAllTips.value
    // A screen 320dp wide or less counts as narrow. That means the smaller mascot and gutter, the
    // ready action on its own line, and large-text mode.
    val narrow = configuration.screenWidthDp <= 320
    val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val gutter = if (narrow) LorriTecDimens.gutterSettings else LorriTecDimens.gutterLauncher
    // Large text, from a 1.3 font scale or a narrow screen, makes the top bar use the expanded
    // pill instead of the caption.
    val largeText = narrow || configuration.fontScale >= 1.3f
    // showSetup also serves as the header gate's reduceMotion flag, so while setup is pending the
    // brand header appears and disappears without animation.
    val showSetup = !imeVisible && !setupState.value.isReady()
    // An open keyboard always means TYPING. Landscape goes side by side only while setup is
    // pending; once ready, even landscape is stacked.
    val layoutMode =
        if (imeVisible) {
            LauncherLayout.TYPING
        } else if (landscape && !setupState.value.isReady()) {
            LauncherLayout.SIDE_BY_SIDE
        } else {
            LauncherLayout.STACKED
        }
    val sprites = remember(context) { MascotSprites(context.resources) }
    // Saved, so the mascot intro plays only once across configuration changes; the hero sets it as
    // the intro starts.
    val heroPlayed = rememberSaveable { mutableStateOf(false) }
    // The root is not scrollable; the layout modes above are what make the content fit.
    GlideTapScreen(screenTag = "launcher_root", scrollable = false) {
        Column(Modifier.fillMaxWidth().padding(horizontal = gutter)) {
            // The pill shows only while the keyboard is hidden, and it takes its expanded form
            // under large text.
            LauncherTopBar(!imeVisible, largeText, gutter, onOpenSettings, onPrivacyInfo)
            // The header goes first and the setup or practice pane second. The second pane checks
            // the system reduced-motion setting again at every recomposition and passes it to
            // SetupSwap.
            AdaptiveLauncherLayout(
                layoutMode,
                gutter,
                Modifier.fillMaxWidth(),
                first = {
                    AnimatedContentGate(visible = !imeVisible, reduceMotion = showSetup) {
                        BrandHeader(
                            mascotSize = if (narrow) 120.dp else 160.dp,
                            topSpacing = if (landscape) 0.dp else 24.dp,
                            sprites = sprites,
                            playIntro = !heroPlayed.value,
                            onIntroPlayed = { heroPlayed.value = true },
                            onPillClick = onPrivacyInfo,
                        )
                    }
                },
                second = {
                    SetupSwap(
                        setupState.value,
                        isReduceMotionEnabled(context),
                        onEnableKeyboard,
                        { onSetupAction(setupState.value) },
                    ) { celebrate ->
                        TryItSection(
                            typing = imeVisible,
                            narrow = narrow,
                            celebrateReady = celebrate,
                            value = value,
                            onValueChange = { inputState.value = PracticeInput(it, VietlishPractice.analyze(it.text)) },
                            focusRequester = focusRequester,
                            requestFocus = fromOnboarding,
                            onKeyboardRequested = onKeyboardRequested,
                            imeOptions = imeOptions,
                            telexBannerVisible = config.suggestMethod,
                            telexMode = config.method,
                            onChangeMode = onOpenSettings,
                            onDismissBanner = {
                                saveMethodChosen(context)
                                practiceConfig.value = loadPracticeConfig(context)
                            },
                            beats = beats,
                            completedMask = completedMaskState.value,
                            currentBeat = currentBeat,
                            feedback = feedback.value,
                            showTips = showTips,
                            finished = allDone,
                            canShow = !showAllTips.value,
                            onTipClick = { selectedBeat.value = it },
                            coach = PracticeCoach(tipCue),
                            onSkipTip = remember(progress) { SettingsCallbackLambda(progress, selectedBeat, showAllTips, feedback, 1) },
                            onShow = { showAllTips.value = true },
                            onAgain = StartPracticeAgainAction(progress, resetKey, showAllTips, finishedOverlay, selectedBeat, feedback),
                            onReadyAction = { onSetupAction(setupState.value) },
                            onCta = onOpenSettings,
                            gestureCount = gestureCount.value,
                            onOpenGestureLab = onOpenGestureLab,
                        )
                    }
                },
            )
        }
    }
}

// Crossfades the setup card into the ready content once the keyboard is enabled and selected.
@Composable
fun SetupSwap(
    state: KeyboardSetupState,
    reduceMotion: Boolean,
    onEnable: () -> Unit,
    onSelect: () -> Unit,
    readyContent: @Composable (Boolean) -> Unit,
) {
    // The state at first composition. A screen that opened already ready never celebrates, and the
    // enable check animates only if the screen opened not enabled.
    val initialState = remember { state }
    // Height changes between the card and the ready content animate over 250ms unless motion is
    // reduced.
    val sizeModifier = if (reduceMotion) Modifier else Modifier.animateContentSize(tween(250, easing = LauncherEasing))
    // Holds the last state seen before ready, so the outgoing card can still show the step it had
    // while it fades.
    val lastSetup = remember { LastSetupState() }
    if (!state.isReady()) {
        lastSetup.state = state
    }
    // A boolean transition on readiness; readyProgress runs 0 to 1 over 200ms when it becomes
    // ready, and back when it is lost.
    val transition = updateTransition(state.isReady(), label = "launcherSetupSwap")
    val readyProgress =
        transition.animateFloat(transitionSpec = { tween(200, easing = LauncherEasing) }) { if (it) 1f else 0f }
    Box(Modifier.fillMaxWidth().then(sizeModifier)) {
        // Only ready content fades in with readyProgress. The setup card stays fully opaque, so
        // losing readiness shows the card at once.
        Box(
            Modifier
                .fillMaxWidth()
                .graphicsLayer { alpha = if (state.isReady()) readyProgress.value else 1f },
        ) {
            if (state.isReady()) {
                readyContent(!initialState.isReady())
            } else {
                SetupCard(
                    state,
                    if (state == KeyboardSetupState.NOT_ENABLED) onEnable else onSelect,
                    celebrateEnable = initialState == KeyboardSetupState.NOT_ENABLED,
                )
            }
        }
        // The outgoing setup card fades over the ready content without taking up space.
        if (transition.targetState && !transition.currentState) {
            // Drawn only while the transition runs from not ready to ready. It fades with 1 −
            // progress, and its click does nothing.
            SetupCard(
                lastSetup.state,
                {},
                Modifier
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // The layout reports height 0 while still placing the card, so it draws
                        // over the ready content without pushing it down. clearAndSetSemantics
                        // hides the fading card from accessibility.
                        layout(placeable.width, 0) { placeable.place(0, 0) }
                    }
                    .graphicsLayer { alpha = 1f - readyProgress.value }
                    .clearAndSetSemantics {},
            )
        }
    }
}

/**
 * Draws a circled step number. An active badge is filled with the primary colour; an inactive one
 * gets a 1.5dp outline ring. sizeIn sets only a 20dp minimum, so a wider number widens the badge.
 * The 2dp side padding keeps digits off the edge.
 */
@Composable
fun StepNumberBadge(
    number: Int,
    active: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    val ring =
        if (active) {
            Modifier.background(colors.primary, CircleShape)
        } else {
            Modifier.border(1.5.dp, colors.outline, CircleShape)
        }
    Box(
        modifier = modifier
            .sizeIn(minWidth = 20.dp, minHeight = 20.dp)
            .then(ring)
            .padding(horizontal = 2.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = number.toString(),
            color = if (active) colors.onPrimary else colors.onSurfaceVariant,
            style = LorriTecType.caption.copy(fontWeight = FontWeight.Bold, lineHeight = 14.sp),
        )
    }
}

/**
 * Shows three progress dots and one accessible description naming the current step.
 */
@Composable
fun PracticeStepDots(
    completedMask: Int,
    currentBeat: Int?,
    testTag: String,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    // The spoken step is the current beat + 1, clamped to 1 to 3. With no current beat (all done),
    // it reads step 3.
    val progressText = stringResource(R.string.lorritec_practice_steps, (currentBeat ?: 2).coerceIn(0, 2) + 1)
    Row(
        modifier = modifier
            .testTag(testTag)
            .clearAndSetSemantics { contentDescription = progressText },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A dot is filled if its beat is done or is the current one. Example: mask 0b001 with
        // current beat 1 gives filled, filled, empty.
        val filled = (0 until 3).map { index -> ((1 shl index) and completedMask) != 0 || (currentBeat != null && index == currentBeat) }
        for (isFilled in filled) {
            Box(
                Modifier
                    .size(8.dp)
                    .then(
                        if (isFilled) {
                            Modifier.background(colors.primary, CircleShape)
                        } else {
                            Modifier.border(1.5.dp, colors.outline, CircleShape)
                        },
                    ),
            )
        }
    }
}

/**
 * Draws a success check in a circle; when animate is true it pops in with a haptic tick.
 */
@Composable
fun SuccessCheck(
    animate: Boolean,
    size: Dp,
) {
    val colors = LocalLorriTecColors.current
    val view = LocalView.current
    // Starting values are taken from animate only at first composition. Changing animate later
    // neither starts nor stops the animation.
    val scale = remember { Animatable(if (animate) 0.5f else 1f) }
    val alpha = remember { Animatable(if (animate) 0f else 1f) }
    // Runs once. Only a check that started invisible animates: it plays a keyboard-tap haptic,
    // fades in over 160ms, and springs from half size to full with a bouncy spring, the fade and
    // the scale running side by side.
    LaunchedEffect(Unit) {
        if (alpha.value < 1f) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            launch { alpha.animateTo(1f, tween(160, easing = LauncherEasing)) }
            scale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy))
        }
    }
    Box(
        modifier = Modifier
            .size(size)
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
                this.alpha = alpha.value
            }
            .background(colors.successContainer, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // A check 32dp or larger gets a 20dp icon; smaller ones get 14dp.
        Icon(
            imageVector = LauncherIcons.Check,
            contentDescription = null,
            modifier = Modifier.size(if (size >= 32.dp) 20.dp else 14.dp),
            tint = colors.onSuccessContainer,
        )
    }
}

/**
 * Draws a muted text button with a minimum touch-target height; the label defaults to the
 * ready-change string.
 */
@Composable
fun SecondaryAction(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: Int = R.string.lorritec_ready_change,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = LorriTecDimens.touchTarget),
        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onSurfaceVariant),
    ) {
        Text(stringResource(label))
    }
}

/**
 * Draws a tip row for the current beat, or the beat with feedback, that slides and fades over
 * 200ms.
 */
@Composable
fun PracticeTipsPanel(
    visible: Boolean,
    beats: List<PracticeBeat>,
    completedMask: Int,
    currentBeat: Int?,
    feedback: PracticeFeedback?,
    typedText: String,
    canShow: Boolean,
    onShow: () -> Unit,
    coach: PracticeCoach,
) {
    // Keeps the last shown beat so the panel doesn't go blank while it animates out.
    val lastBeat = remember { LastPracticeBeat() }
    // Feedback wins over the current beat. A null index leaves the stored beat in place for the
    // exit animation.
    val beatIndex = feedback?.index ?: currentBeat
    if (beatIndex != null) {
        lastBeat.index = beatIndex
        lastBeat.feedback = feedback
    }
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(tween(200, easing = LauncherEasing)) + fadeIn(tween(200, easing = LauncherEasing)),
        exit = shrinkVertically(tween(200, easing = LauncherEasing)) + fadeOut(tween(200, easing = LauncherEasing)),
    ) {
        // If the stored beat is not in the list, the panel shows nothing, even while visible.
        val beat = beats.firstOrNull { it.index == lastBeat.index }
        if (beat != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The marker shows index + 1. The check animates only when the feedback marks the
                // practice complete.
                PracticeTipMarker(
                    beat.index + 1,
                    ((1 shl beat.index) and completedMask) != 0,
                    lastBeat.feedback?.complete == true,
                )
                Spacer(Modifier.width(12.dp))
                Text(
                    text = practiceTipText(beat, typedText, lastBeat.feedback != null),
                    modifier = Modifier.weight(1f),
                    style = LorriTecType.body,
                )
                if (canShow) {
                    SecondaryAction(onShow)
                }
            }
        }
    }
}

/**
 * The tip card while typing (TipCardContent): the beat shown last stays in [PendingState] so the card keeps its
 * content while it hides; Skip hands the beat to [onSkip].
 */
@Composable
fun TipList(
    visible: Boolean,
    beats: List<PracticeBeat>,
    completedMask: Int,
    currentBeat: Int?,
    feedback: PracticeFeedback?,
    typedText: String,
    canShow: Boolean,
    onShow: () -> Unit,
    onSkip: SettingsCallbackLambda,
) {
    // Remembered across recompositions: count stores the beat index and item the feedback last
    // shown.
    val last = remember { PendingState() }
    val beatIndex = feedback?.index ?: currentBeat
    if (beatIndex != null) {
        last.count = beatIndex
        last.item = feedback
    }
    // Uses AnimatedVisibility's default enter and exit; the content reads the stored beat, so it
    // keeps showing while it leaves.
    AnimatedVisibility(visible = visible) {
        // TipCardContent builds the card from the stored state, and the result is invoked with the
        // AnimatedVisibility scope.
        TipCardContent(last, beats, typedText, last.count, canShow, onShow, onSkip)(this)
    }
}

/** TipList as its restart lambda (CallWithParams) calls it. */
fun TipList(visible: Boolean, beats: List<*>, completedMask: Int, currentBeat: Int?, feedback: LauncherTipFlash?, typedText: String, canShow: Boolean, onShow: Function0<*>, onSkip: SettingsCallbackLambda, composer: androidx.compose.runtime.Composer?, changed: Int) =
    @Suppress("UNCHECKED_CAST")
    TipList(visible, beats as List<PracticeBeat>, completedMask, currentBeat, feedback, typedText, canShow, { onShow.invoke() }, onSkip)

@Composable
fun PracticeTipMarker(
    number: Int,
    completed: Boolean,
    animate: Boolean,
) {
    // A completed beat shows the check; an open beat shows an unfilled numbered badge whose
    // semantics are cleared, so the row's state description speaks for it.
    if (completed) {
        SuccessCheck(animate, 20.dp)
    } else {
        StepNumberBadge(number, false, Modifier.clearAndSetSemantics {})
    }
}

@Composable
fun PracticeTipList(
    beats: List<PracticeBeat>,
    completedMask: Int,
    typedText: String,
    onTipClick: (Int) -> Unit,
) {
    // Lists each configured beat as a clickable row with a marker and tip text; a click selects
    // that beat as current.
    val colors = MaterialTheme.colorScheme
    // Beats already done when the list first appeared don't replay their check animation.
    val initialMask = remember { completedMask }
    val doneLabel = stringResource(R.string.lorritec_tip_done)
    val todoLabel = stringResource(R.string.lorritec_tip_todo)
    Column(Modifier.fillMaxWidth().testTag("lorritec:tips")) {
        for (beat in beats) {
            val bit = 1 shl beat.index
            // Done if the beat's bit is set in the live mask; for example beat index 2 tests bit
            // 0b100.
            val done = (completedMask and bit) != 0
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = LorriTecDimens.rowMinHeight)
                    .clip(LorriTecShapes.input)
                    .testTag("lorritec:tip:" + beat.tag)
                    .semantics { stateDescription = if (done) doneLabel else todoLabel }
                    .clickable(role = Role.Button) { onTipClick(beat.index) }
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only beats finished after the list appeared animate their check, because their
                // bit is missing from the first mask.
                PracticeTipMarker(beat.index + 1, done, (bit and initialMask) == 0)
                Spacer(Modifier.width(16.dp))
                Text(
                    text = practiceTipText(beat, typedText, done),
                    modifier = Modifier.weight(1f),
                    color = colors.onSurface,
                    style = LorriTecType.body,
                )
            }
        }
    }
}

@Composable
fun LauncherTopBar(
    showPill: Boolean,
    expandedPill: Boolean,
    gutter: Dp,
    onOpenSettings: () -> Unit,
    onPillClick: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // The end padding is gutter − 12dp, never below 0; for example a 16dp gutter leaves 4dp and an
    // 8dp gutter leaves 0.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .padding(start = gutter, end = (gutter - 12.dp).coerceAtLeast(0.dp)),
        verticalAlignment = if (showPill && expandedPill) Alignment.Top else Alignment.CenterVertically,
    ) {
        // The pill fades in over 160ms and out over 120ms. Its weight lets it take the row's free
        // width beside the settings button.
        AnimatedVisibility(
            visible = showPill,
            modifier = Modifier.weight(1f),
            enter = fadeIn(tween(160, easing = LauncherEasing)),
            exit = fadeOut(tween(120, easing = LauncherEasing)),
        ) {
            // Expanded mode uses the pill, which can split into lines; otherwise the caption chip
            // is used. Both send clicks to onPillClick.
            if (expandedPill) OfflinePill(onPillClick) else OfflineCaption(onPillClick)
        }
        // Once the pill is hidden, the spacer takes its weight, so the settings button stays at
        // the end.
        if (!showPill) {
            Spacer(Modifier.weight(1f))
        }
        // The settings button is a square at the touch-target size; its icon carries the
        // accessible label.
        IconButton(
            onClick = onOpenSettings,
            modifier = Modifier.size(LorriTecDimens.touchTarget),
        ) {
            Icon(LauncherIcons.Settings, stringResource(R.string.lorritec_settings), tint = colors.onSurfaceVariant)
        }
    }
}

@Composable
fun TryItField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    requestFocus: Boolean,
    keyboardExpected: Boolean,
    onKeyboardRequested: () -> Unit,
    imeOptions: String,
) {
    val colors = MaterialTheme.colorScheme
    // Window focus, layout and field focus are tracked so auto-focus can wait until all of them
    // allow it.
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    val keyboardController = LocalSoftwareKeyboardController.current
    val positioned = remember { mutableStateOf(false) }
    val focused = remember { mutableStateOf(false) }
    // Runs again whenever any input changes and asks for focus only when the caller wants it, a
    // keyboard is expected, the window has focus, the field has been placed and it is not focused
    // yet. It then shows the keyboard and reports the request.
    LaunchedEffect(requestFocus, keyboardExpected, windowFocused, positioned.value) {
        if (requestFocus && keyboardExpected && windowFocused && positioned.value && !focused.value) {
            focusRequester.requestFocus()
            keyboardController?.show()
            onKeyboardRequested()
        }
    }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { focused.value = it.isFocused }
            .onGloballyPositioned { positioned.value = true }
            .testTag("lorritec:tryit"),
        textStyle = LorriTecType.body.copy(fontSize = 16.sp, lineHeight = 24.sp),
        placeholder = { Text(stringResource(R.string.lorritec_try_placeholder)) },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            platformImeOptions = PlatformImeOptions(imeOptions),
        ),
        maxLines = 4,
        minLines = 2,
        shape = LorriTecShapes.input,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.onSurface,
            unfocusedTextColor = colors.onSurface,
            focusedContainerColor = colors.surfaceContainerHighest,
            unfocusedContainerColor = colors.surfaceContainerHighest,
            cursorColor = colors.primary,
            focusedBorderColor = colors.primary,
            unfocusedBorderColor = colors.outline,
            focusedPlaceholderColor = colors.onSurfaceVariant,
            unfocusedPlaceholderColor = colors.onSurfaceVariant,
        ),
    )
}

/**
 * The launcher's two panes as [mode] places them: side by side in SIDE_BY_SIDE, else one above the
 * other (TYPING too), [spacing] dp apart. Called so by its restart lambda BoundaryLayoutRenderer.
 */
fun SideBySideLayout(mode: KeyboardMode, spacing: Float, modifier: androidx.compose.ui.e_2?, leading: composable.ComposableBlock,
                     trailing: composable.ComposableBlock, composer: runtime.ComposerHandle?, changed: Int) {
    // A missing or non-Modifier argument becomes the empty Modifier.
    val m = modifier as? Modifier ?: Modifier
    // Both panes are invoked in order, leading first, each with the current composer and no change
    // flags.
    val panes = {
        leading.invoke(androidx.compose.runtime.ComposerImpl.current(), 0)
        trailing.invoke(androidx.compose.runtime.ComposerImpl.current(), 0)
    }
    // SIDE_BY_SIDE uses a Row; every other mode uses a Column. Unlike AdaptiveLauncherLayout, the
    // Row does not split the width in halves; both arrangements put spacing dp between the panes.
    if (mode == KeyboardMode.SIDE_BY_SIDE) Row(m, horizontalArrangement = Arrangement.spacedBy(spacing.dp)) { panes() }
    else Column(m, verticalArrangement = Arrangement.spacedBy(spacing.dp)) { panes() }
}

/** SideBySideLayout as AdaptiveLayoutComposable calls it: both panes as composable lambdas. */
fun SideBySideLayout(mode: KeyboardMode, spacing: Float, modifier: androidx.compose.ui.e_2?, leading: X.a_2, trailing: X.a_2,
                     composer: P.i_2?, changed: Int) {
    // Same handling as the other overload: an unusable modifier becomes the empty Modifier.
    val m = modifier as? Modifier ?: Modifier
    val panes = {
        leading.invoke(androidx.compose.runtime.ComposerImpl.current(), 0)
        trailing.invoke(androidx.compose.runtime.ComposerImpl.current(), 0)
    }
    // Row for SIDE_BY_SIDE, Column otherwise, spaced by the given dp.
    if (mode == KeyboardMode.SIDE_BY_SIDE) Row(m, horizontalArrangement = Arrangement.spacedBy(spacing.dp)) { panes() }
    else Column(m, verticalArrangement = Arrangement.spacedBy(spacing.dp)) { panes() }
}

/** GestureLabCard as its restart lambda (ComposeWrapper) calls it: the open action is an ActionDispatcher2. */
fun GestureLabCard(completedCount: Int, onOpen: ActionDispatcher2, composer: androidx.compose.runtime.Composer?, changed: Int) =
    GestureLabCard(completedCount) { onOpen() }

/** OfflineCaption as its restart lambda (DispatchingLambda kind 1) calls it: the click is an ActionThunk. */
fun OfflineCaption(onClick: ActionThunk, composer: androidx.compose.runtime.Composer?, changed: Int) =
    OfflineCaption { onClick() }

/** OfflinePill as its restart lambda (RetryContent) calls it, under the name MetaPill. */
fun MetaPill(onClick: ActionThunk, composer: P.i_2?, changed: Int) = OfflinePill { onClick() }

/** BrandHeader as its restart lambda (ComposeContentLambda2) calls it: sizes in dp, unboxed; the sprites read through the cache's resources. */
fun BrandHeader(mascotSize: Float, topSpacing: Float, cache: ResourceCache, playIntro: Boolean, onIntroPlayed: Function0<*>,
                onPillClick: ActionThunk, composer: P.i_2?, changed: Int) =
    BrandHeader(mascotSize.dp, topSpacing.dp, remember(cache) { MascotSprites(cache.resources) }, playIntro,
        { onIntroPlayed.invoke() }, { onPillClick() })

/** AnimatedContentGate as its restart lambdas (AnimatedContentGateLambda, ToggleLambda) call it: the content is a composable lambda. */
fun AnimatedContentGate(visible: Boolean, reduceMotion: Boolean, content: X.a_2, composer: P.i_2?, changed: Int) =
    AnimatedContentGate(visible, reduceMotion) { content.invoke(androidx.compose.runtime.ComposerImpl.current(), 0) }

/** Whether the user dismissed the mascot's greeting (InitialStateSetter shows it only until then); kept in the launcher's own store. */
fun isGreetingDismissed(context: Context): Boolean =
    context.getSharedPreferences("lorritec_launcher_ui", 0).getBoolean("greeting_dismissed", false)

/**
 * TelexModeBanner as its restart lambda (ComposeUpdateWrapper) calls it, under the name PracticePanelSwitch: the mode
 * change gets the mode shown ([onChangeMode] is a one-argument handler), the dismiss saves that the card was answered.
 */
fun PracticePanelSwitch(visible: Boolean, mode: vietlish.TelexMode, onChangeMode: Function1<Any?, Any?>, onDismiss: Function0<Any?>,
                        composer: P.i_2?, changed: Int) =
    TelexModeBanner(visible, mode, { onChangeMode.invoke(mode) }, { onDismiss.invoke() })

/**
 * A practice field: [value] with [onChange] for each edit, [label] as its label, [icon] before the text; it asks
 * for focus once when [autoFocus], and the keyboard's action key runs [action].
 */
@Composable
fun PracticeInputField(value: TextFieldValue, onChange: (TextFieldValue) -> Unit, icon: ImageVector?, enabled: Boolean,
                       autoFocus: Boolean, action: InputAction?, label: String) {
    // The requester lives as long as this field stays in composition.
    val focusRequester = remember { FocusRequester() }
    // Focus is requested when autoFocus is true at first composition and again each time it
    // changes back to true.
    LaunchedEffect(autoFocus) {
        if (autoFocus) focusRequester.requestFocus()
    }
    // A single-line field. With no action given, the IME action stays Unspecified; onAny runs the
    // action for whichever action key the IME sends.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
        enabled = enabled,
        label = { Text(label) },
        leadingIcon = icon?.let { { Icon(it, contentDescription = null) } },
        keyboardOptions = KeyboardOptions(imeAction = action?.imeAction ?: ImeAction.Unspecified),
        keyboardActions = androidx.compose.foundation.text.KeyboardActions(onAny = { action?.onAction?.invoke() }),
        singleLine = true,
    )
}

/** [PracticeInputField] as its restart lambda PreferenceContent calls it. */
fun PracticeInputField(value: TextFieldValue, onChange: Function1<Any?, Any?>, icon: ImageVector?, enabled: Boolean,
                       autoFocus: Boolean, action: InputAction?, label: String, composer: Any?, changed: Int) =
    PracticeInputField(value, { onChange.invoke(it) }, icon, enabled, autoFocus, action, label)
