/*
 * Builds the gesture calibration screen of a keyboard's settings in Jetpack Compose.
 * CalibrationDialog keeps two threshold values in remembered state and passes them to
 * ThresholdSliders. The slider callbacks write each change back, keep the short value at or above
 * the tap value, and pass the rounded pair to the ShortSwipeCalibrationAction. GestureStatsPanel
 * lets the user drag a line, colours it by its length against two thresholds and reports that
 * length on release. gestureColor supplies the tap, short and long colours that the panel, the
 * dialog status and TapColorBar share. The overloads at the end drop their composer and changed
 * arguments and forward to the plain composables.
 */
@file:JvmName("CalibrationComponents")

package app.lorritec.keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.LocalLorriTecColors
import settings.ShortSwipeCalibrationAction
import O2.ScreenScaffold
import kotlin.math.roundToInt
import util.toPlainSize as toFloatRange
import util.sliderSteps
import kotlin.math.sqrt

/**
 * Full-width, flat container with a 1dp outline, used by ThresholdSliders, InfoCard,
 * GestureStatsPanel and CalibrationDialog. It adds no inner padding, so each caller pads its own
 * content.
 */
@Composable
fun Card(content: @Composable () -> Unit) {
    // The name is fully qualified because an unqualified Card here resolves to this file's own
    // Card, which takes only content.
    androidx.compose.material3.Card(
        modifier = Modifier.fillMaxWidth(),
        shape = LorriTecShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        content()
    }
}

/**
 * Clickable card that opens the system input-method picker when tapped. It repeats Card's shape,
 * colours, elevation and border instead of using Card, so a style change must be made in both
 * places.
 */
@Composable
fun BannerCard() {
    // The context is read here during composition because the onClick lambda runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    androidx.compose.material3.Card(
        onClick = {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showInputMethodPicker()
        },
        modifier = Modifier.fillMaxWidth(),
        shape = LorriTecShapes.card,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            modifier = Modifier.padding(17.dp, 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "↑", style = LorriTecType.body, modifier = Modifier.padding(4.dp))
        }
    }
}

/**
 * Stateless pair of sliders that shows the given millisecond values and reports each drag through
 * the callbacks. It neither clamps nor orders the two values; CalibrationDialog keeps the short
 * value at or above the tap value.
 */
@Composable
fun ThresholdSliders(
    maxTapMs: Float,
    maxShortMs: Float,
    onTapChange: (Float) -> Unit,
    onShortChange: (Float) -> Unit,
) {
    Card {
        Column(
            modifier = Modifier
                .padding(LorriTecDimens.cardPadding),
        ) {
            Text(
                text = stringResource(2131820974),
                style = LorriTecType.titleSection,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.semantics { heading() },
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(2131820973),
                style = LorriTecType.titleRow,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(2131820972),
                style = LorriTecType.body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The slider reports raw floats through onTapChange. Only the label next to it
                // rounds them.
                Slider(
                    value = maxTapMs,
                    onValueChange = onTapChange,
                    modifier = Modifier.weight(1f),
                    valueRange = TuningRanges.tapRange.toFloatRange(),
                    steps = sliderSteps(1f, TuningRanges.tapRange.toFloatRange()),
                )
                // roundToInt rounds ties upward, so 120.5 is shown as 121. The 60dp minimum width
                // keeps the weighted slider the same length while the number's digit count changes
                // within that width.
                Text(
                    text = stringResource(R.string.settings_calibration_ms_format, maxTapMs.roundToInt()),
                    style = LorriTecType.titleRow,
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.End,
                    modifier = Modifier.widthIn(min = 60.dp),
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(2131820951),
                style = LorriTecType.titleRow,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                text = stringResource(2131820950),
                style = LorriTecType.body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Uses the same layout with TuningRanges.shortRange. This range is set apart from
                // the tap range, so ordering the two values is left to the caller.
                Slider(
                    value = maxShortMs,
                    onValueChange = onShortChange,
                    modifier = Modifier.weight(1f),
                    valueRange = TuningRanges.shortRange.toFloatRange(),
                    steps = sliderSteps(1f, TuningRanges.shortRange.toFloatRange()),
                )
                Text(
                    text = stringResource(R.string.settings_calibration_ms_format, maxShortMs.roundToInt()),
                    style = LorriTecType.titleRow,
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.End,
                    modifier = Modifier.widthIn(min = 60.dp),
                )
            }
        }
    }
}

/**
 * A 12dp pill-shaped dot over a bold label in the same colour, with a caption-styled description
 * below.
 */
@Composable
fun LabelChip(label: String, color: Color, description: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.size(12.dp).background(color, LorriTecShapes.pill))
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = label,
            style = LorriTecType.label,
            color = color,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = description,
            style = LorriTecType.caption,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
fun InfoCard() {
    Card {
        Column(
            modifier = Modifier
                .padding(LorriTecDimens.cardPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = ">",
                    style = LorriTecType.body,
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
        }
    }
}

/**
 * tapRatio and shortRatio are percentages of maxDistance, which is used directly as pixels on the
 * canvas. Nothing here checks that shortRatio is at least tapRatio. resultText is announced
 * politely as a live region whenever it changes.
 */
@Composable
fun GestureStatsPanel(
    tapRatio: Float,
    shortRatio: Float,
    maxDistance: Float,
    resultText: String,
    resultColor: Color,
    currentDistance: Float,
    onThresholdChange: (Float) -> Unit,
) {
    // Threshold percentages mapped onto the drawing scale
    val tapGap = tapRatio / 100f * maxDistance
    // For example, tapRatio 20, shortRatio 50 and maxDistance 600 give tapGap 120 and shortGap
    // 300. Each value is both the x position of a marker line and a length threshold for the
    // dragged line.
    val shortGap = shortRatio / 100f * maxDistance
    // These are the drag's start point and current point, in pixels in the Box's coordinate space.
    // They are remembered so they survive the recompositions that every drag event causes.
    var tapDraggedPx by remember { mutableStateOf(Offset.Zero) }
    var shortDraggedPx by remember { mutableStateOf(Offset.Zero) }
    // While true, the live line is drawn and the hint text is hidden.
    var dragging by remember { mutableStateOf(false) }

    val tapC = gestureColor(GestureType.TAP)
    val shortC = gestureColor(GestureType.SHORT)
    val longC = gestureColor(GestureType.LONG)
    val lineColor = MaterialTheme.colorScheme.outline
    val markerColor = MaterialTheme.colorScheme.outline

    Card {
        Column(
            modifier = Modifier
                .padding(LorriTecDimens.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(2131820970),
                style = LorriTecType.titleSection,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.semantics { heading() },
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(2131820969),
                style = LorriTecType.body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = resultText,
                style = LorriTecType.titleSection,
                color = resultColor,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .heightIn(min = 32.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
            )
            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(LorriTecShapes.input)
                    .background(MaterialTheme.colorScheme.surfaceContainerHighest)
                    .pointerInput(Unit) {
                        // onDragStart sets both points to the touch position, so the measured
                        // length starts at zero. onDrag moves only the end point. onDragEnd
                        // reports the straight-line distance between start and end, not just its
                        // horizontal part. A cancelled drag clears the flag and reports nothing.
                        detectDragGestures(
                            onDragStart = { offset ->
                                tapDraggedPx = offset
                                shortDraggedPx = offset
                                dragging = true
                            },
                            onDragEnd = {
                                dragging = false
                                onThresholdChange((shortDraggedPx - tapDraggedPx).getDistance())
                            },
                            onDragCancel = {
                                dragging = false
                            },
                            onDrag = { change, _ ->
                                shortDraggedPx = change.position
                            },
                        )
                    },
                contentAlignment = Alignment.Center,
            ) {
                // Draws a horizontal line through the middle, then vertical markers at tapGap and
                // shortGap measured from the left edge. A threshold larger than the canvas width
                // falls outside the visible area.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawLine(lineColor, Offset(0f, size.height / 2f), Offset(size.width, size.height / 2f))
                    drawLine(tapC, Offset(tapGap, 0f), Offset(tapGap, size.height), strokeWidth = 2.dp.toPx())
                    drawLine(shortC, Offset(shortGap, 0f), Offset(shortGap, size.height), strokeWidth = 2.dp.toPx())
                    if (dragging) {
                        val distance = (shortDraggedPx - tapDraggedPx).getDistance()
                        // With tapGap 120 and shortGap 300, a drag of 80 px uses the tap colour,
                        // 200 px the short colour, and exactly 300 px the long colour, because
                        // both comparisons are strict.
                        val color = when {
                            distance < tapGap -> tapC
                            distance < shortGap -> shortC
                            else -> longC
                        }
                        // The dot marks where the drag began, and the coloured line runs from
                        // there to the finger.
                        drawCircle(markerColor, radius = 4.dp.toPx(), center = tapDraggedPx)
                        drawLine(color, tapDraggedPx, shortDraggedPx, strokeWidth = 4.dp.toPx())
                    }
                }

                // The hint appears only when no drag is active, so it never covers the live line.
                if (!dragging) {
                    Text(
                        text = stringResource(2131820976),
                        style = LorriTecType.body,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Both rates are rounded to whole percentages for display only; the unrounded
                // floats are still used for drawing.
                Text(
                    text = stringResource(R.string.settings_calibration_gesture_tap_rate, tapRatio.roundToInt()),
                    style = LorriTecType.caption,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = stringResource(R.string.settings_calibration_gesture_short_rate, shortRatio.roundToInt()),
                    style = LorriTecType.caption,
                    color = shortC,
                )
            }
        }
    }
}

/**
 * Calibration screen: a status card over the threshold sliders, inside a scrollable ScreenScaffold
 * whose back action calls onCancel.
 */
@Composable
fun CalibrationDialog(
    totalSamples: Int,
    averageSamples: Int,
    counter: ShortSwipeCalibrationAction,
    onCancel: () -> Unit,
) {
    // remember has no keys, so totalSamples and averageSamples are read only once. Later parameter
    // values do not reset the sliders while this composable stays in the composition.
    var accumulated by remember { mutableFloatStateOf(totalSamples.toFloat()) }
    var backgroundSamples by remember { mutableFloatStateOf(averageSamples.toFloat()) }

    // These two values select statusText and statusColor. A null gestureType picks the neutral
    // message and colour.
    var remaining by remember { mutableIntStateOf(0) }
    var gestureType by remember { mutableStateOf<GestureType?>(null) }

    // Each non-null gesture type formats remaining into its own string resource.
    val statusText = when (gestureType) {
        GestureType.TAP -> stringResource(2131820957, remaining)
        GestureType.SHORT -> stringResource(2131820956, remaining)
        GestureType.LONG -> stringResource(2131820955, remaining)
        null -> stringResource(2131820954)
    }

    val statusColor = when (gestureType) {
        GestureType.TAP -> gestureColor(GestureType.TAP)
        GestureType.SHORT -> gestureColor(GestureType.SHORT)
        GestureType.LONG -> gestureColor(GestureType.LONG)
        null -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    var swipeDistance by remember { mutableFloatStateOf(0f) }

    val context = LocalContext.current
    // Diagonal of one key: a tenth of the shorter screen side wide, a quarter of the keyboard height tall
    val keyHeightPx = remember {
        // displayMetrics are in pixels for the current orientation. minDim is the shorter screen
        // side whichever way the device is held.
        val dm = context.resources.displayMetrics
        val minDim = minOf(dm.widthPixels, dm.heightPixels)
        val columnWidthPx = minDim / 10f
        // If reading the config throws, the value falls back to 0, which takes the
        // 1.5-column-width branch below.
        val heightPct = try { Config.globalConfig().keyboardHeightPercent } catch (e: Exception) { 0 }
        // For a 1080×2400 screen at 30 percent, the column is 108 px and the row is 2400·30/100/4
        // = 180 px, giving a diagonal of about 209.9 px. Without a percentage the row is 162 px
        // and the diagonal is about 194.7 px.
        val rowHeightPx = if (heightPct > 0) {
            (dm.heightPixels * heightPct / 100f) / 4f
        } else {
            columnWidthPx * 1.5f
        }
        sqrt(columnWidthPx * columnWidthPx + rowHeightPx * rowHeightPx)
    }

    // The scroll position is remembered so it survives recomposition while the sliders are
    // dragged.
    val scrollState = rememberScrollState()

    ScreenScaffold(
        modifier = Modifier,
        title = stringResource(2131820975),
        onBack = onCancel,
        actions = {
            IconButton(onClick = { counter.cancelCalibration() }) {
                // The reload action only calls counter.cancelCalibration(). accumulated and
                // backgroundSamples keep their current values in this composable.
                Icon(
                    painter = painterResource(R.drawable.ic_action_reload),
                    contentDescription = "Reset",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        },
        testTag = "calibration_root",
        false,
    ) {
        // The screen's content scrolls as one column, padded 24dp on every side.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(24.dp),
        ) {
            Card {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = statusText,
                        style = LorriTecType.titleRow,
                        color = statusColor,
                    )
                }
            }

            // Worked case for the sliders below: with tap 150 and short 170, dragging tap to 180
            // lifts short to 180. Dragging short down to 100 then holds it at 180. Each change
            // sends the rounded pair, here (180, 180).
            Spacer(modifier = Modifier.height(16.dp))

            // accumulated drives the tap slider and backgroundSamples drives the short slider.
            // Each callback writes straight back, so the sliders are the only writers shown.
            // Each change is saved through counter, rounded, the upper bound raised to the lower one
            ThresholdSliders(
                maxTapMs = accumulated,
                maxShortMs = backgroundSamples,
                onTapChange = { accumulated = it; if (backgroundSamples < it) backgroundSamples = it; counter(accumulated.roundToInt(), backgroundSamples.roundToInt()) },
                onShortChange = { backgroundSamples = it.coerceAtLeast(accumulated); counter(accumulated.roundToInt(), backgroundSamples.roundToInt()) },
            )
        }
    }
}

/**
 * Fills the background, then three equal bands for tap, short and long. A width of 300 px gives
 * bands from 0 to 100, 100 to 200 and 200 to 300.
 */
@Composable
fun TapColorBar(modifier: Modifier) {
    val background = MaterialTheme.colorScheme.surfaceContainerHighest
    val border = MaterialTheme.colorScheme.outlineVariant
    val tapC = gestureColor(GestureType.TAP)
    val shortC = gestureColor(GestureType.SHORT)
    val longC = gestureColor(GestureType.LONG)

    Canvas(
        modifier = modifier,
    ) {
        drawRect(background)
        val segment = size.width / 3f
        drawRect(tapC, topLeft = Offset(0f, 0f), size = Size(segment, size.height))
        drawRect(shortC, topLeft = Offset(segment, 0f), size = Size(segment, size.height))
        drawRect(longC, topLeft = Offset(segment * 2f, 0f), size = Size(segment, size.height))
        // The outline is drawn last so it sits on top of the three bands.
        drawRect(border, style = Stroke(width = 1.dp.toPx()))
    }
}

/**
 * The single source of the tap, short and long colours. It is composable because it reads
 * MaterialTheme and LocalLorriTecColors, which only resolve during composition.
 */
@Composable
fun gestureColor(type: GestureType): Color {
    val cs = MaterialTheme.colorScheme
    return when (type) {
        GestureType.TAP -> cs.onSurface
        GestureType.SHORT -> LocalLorriTecColors.current.success
        GestureType.LONG -> cs.primary
    }
}

/** The calibration preview: the banner above the info card. */
@Composable
fun Preview() {
    // Stacks the banner card above the info card with 12dp between them.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        BannerCard()
        InfoCard()
    }
}

// The composables as the compiled-form lambdas call them, with the composer and the changed flags
@Composable
fun CalibrationDialog(totalSamples: Int, averageSamples: Int, counter: ShortSwipeCalibrationAction, onCancel: Function0<*>, composer: Any?, changed: Int) =
    CalibrationDialog(totalSamples, averageSamples, counter) { onCancel.invoke() }
/**
 * The callbacks arrive with erased types and are cast without a check, so nothing verifies their
 * parameter type at this point. Each Float from the slider is passed through unchanged.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ThresholdSliders(maxTapMs: Float, maxShortMs: Float, onTapChange: Function1<*, *>, onShortChange: Function1<*, *>, composer: Any?, changed: Int) =
    ThresholdSliders(maxTapMs, maxShortMs, { (onTapChange as Function1<Float, Any?>)(it) }, { (onShortChange as Function1<Float, Any?>)(it) })
/**
 * The Long holds a packed Color value and is reinterpreted bit for bit as the ULong that the Color
 * constructor takes.
 */
@Composable
fun LabelChip(label: String, color: Long, description: String, composer: Any?, changed: Int) = LabelChip(label, Color(color.toULong()), description)
/**
 * composer and changed are ignored; the call goes straight to the parameterless InfoCard.
 */
@Composable
fun InfoCard(composer: Any?, changed: Int) = InfoCard()
/**
 * composer and changed are ignored, and Preview is called directly.
 */
@Composable
fun Preview(composer: Any?, changed: Int) = Preview()
/**
 * Only the modifier is forwarded; composer and changed are dropped.
 */
@Composable
fun TapColorBar(modifier: Modifier, composer: Any?, changed: Int) = TapColorBar(modifier)
