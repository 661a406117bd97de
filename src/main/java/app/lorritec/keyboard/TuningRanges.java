/*
 * Static bounds for tuning and settings sliders, held as i_2 and d_2 objects and as Kotlin ranges.
 * The scene-motion ranges are read from SceneMotionTuning when the class initializes.
 * marginOffsetRange and rawOffsetRange refer to the same objects as widthMarginRange and
 * heightMarginRange. Several other fields hold equal bounds as separate objects; for example
 * stepRange, candidateLimitRange, gapRange and gifColumnsRange all span 2 to 5.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.SceneMotionTuning;

import d4.i_2;

public final class TuningRanges {
    public final static i_2 pointerRange = new i_2(20, 60, 1);
    public final static i_2 widthRange = new i_2(25, 200, 1);
    /**
     * Float bounds of 0.5 to 2.0, the same as characterSizeRange but held in a separate object of
     * another type.
     */
    public final static d4.d_2 scaleRange = new d4.d_2(0.5f, 2.0f);
    public final static d4.d_2 alphaRange = new d4.d_2(0.0f, 10.0f);
    public final static i_2 lengthRange = new i_2(1, 100, 1);
    public final static i_2 spanRange = new i_2(4, 40, 1);
    public final static i_2 delayRange = new i_2(0, 500, 1);
    public final static i_2 offsetRange = new i_2(0, 100, 1);
    public final static i_2 bufferRange = new i_2(64, 1024, 1);
    public final static i_2 countRange = new i_2(1, 50, 1);
    public final static i_2 limitRange = new i_2(10, 50, 1);
    public final static i_2 stepRange = new i_2(2, 5, 1);
    /** The autocorrect minimum word length row: 2 to 5 letters (the default 2 at its low end). */
    public final static i_2 candidateLimitRange = new i_2(2, 5, 1);
    public final static i_2 durationRange = new i_2(10, 300, 1);
    public final static i_2 levelRange = new i_2(1, 8, 1);
    /**
     * The only range here with a negative lower end: -25 to 25.
     */
    public final static i_2 skewRange = new i_2(-25, 25, 1);
    public final static i_2 segmentRange = new i_2(1, 7, 1);
    public final static i_2 thresholdRange = new i_2(0, 30, 1);
    public final static i_2 angleRange = new i_2(0, 45, 1);
    public final static i_2 percentRange = new i_2(0, 100, 1);
    /**
     * These six ranges are read from SceneMotionTuning's companion once, during static
     * initialization, and the fields keep the ranges returned then.
     */
    public final static kotlin.ranges.IntRange speedPercent = SceneMotionTuning.Companion.getSPEED_PERCENT();
    public final static kotlin.ranges.IntRange intensityPercent = SceneMotionTuning.Companion.getINTENSITY_PERCENT();
    public final static kotlin.ranges.IntRange twinklePercent = SceneMotionTuning.Companion.getTWINKLE_PERCENT();
    public final static kotlin.ranges.IntRange resumeMs = SceneMotionTuning.Companion.getRESUME_MS();
    public final static kotlin.ranges.IntRange idleSeconds = SceneMotionTuning.Companion.getIDLE_SECONDS();
    public final static kotlin.ranges.IntRange fps = SceneMotionTuning.Companion.getFPS();
    /** The calibration screen's tap slider, seeded with short_gesture_min_distance (% of a key's diagonal, default 28). */
    public final static i_2 tapRange = new i_2(1, 100, 1);
    /** The calibration screen's short-swipe slider, seeded with short_gesture_max_distance (% of a key's diagonal, default 141). */
    public final static i_2 shortRange = new i_2(50, 200, 1);
    public final static i_2 gapRange = new i_2(2, 5, 1);
    public final static i_2 holdRange = new i_2(200, 1000, 1);
    public final static i_2 retryRange = new i_2(10, 60, 1);
    public final static i_2 spacingRange = new i_2(50, 200, 1);
    public final static i_2 minRange = new i_2(0, 20, 1);
    public final static i_2 maxRange = new i_2(5, 100, 1);

    /** Bounds of the settings that the config clamps, by setting. */
    public final static kotlin.ranges.IntRange sliderSensitivityRange = new kotlin.ranges.IntRange(10, 100);
    /**
     * IntRange includes both ends, so both 10 and 100 are valid here, as they are in
     * sliderSensitivityRange.
     */
    public final static kotlin.ranges.IntRange longPressIntervalRange = new kotlin.ranges.IntRange(10, 100);
    /**
     * Built with rangeTo on floats, giving a closed range that contains both 0.5 and 2.0.
     */
    public final static kotlin.ranges.ClosedFloatingPointRange<Float> characterSizeRange = kotlin.ranges.RangesKt.rangeTo(0.5f, 2.0f);
    public final static kotlin.ranges.IntRange clipboardMediaSizeRange = new kotlin.ranges.IntRange(1, 50);
    public final static kotlin.ranges.IntRange clipboardPaneHeightRange = new kotlin.ranges.IntRange(10, 60);
    public final static kotlin.ranges.IntRange gifColumnsRange = new kotlin.ranges.IntRange(2, 5);
    public final static kotlin.ranges.IntRange fingerOcclusionRange = new kotlin.ranges.IntRange(0, 30);
    public final static kotlin.ranges.IntRange selectionDeleteStepRange = new kotlin.ranges.IntRange(4, 40);
    public final static kotlin.ranges.IntRange ctcBeamWidthRange = new kotlin.ranges.IntRange(8, 256);
    public final static kotlin.ranges.IntRange smoothingWindowRange = new kotlin.ranges.IntRange(1, 7);
    public final static kotlin.ranges.IntRange xnnpackThreadsRange = new kotlin.ranges.IntRange(1, 8);
    /** Screen-height and screen-width percentages of the margins. */
    public final static kotlin.ranges.IntRange heightMarginRange = new kotlin.ranges.IntRange(0, 30);
    public final static kotlin.ranges.IntRange widthMarginRange = new kotlin.ranges.IntRange(0, 20);
    /** The side margins (of the width) and the bottom margin (of the height) as a settings import clamps them. */
    public final static kotlin.ranges.IntRange marginOffsetRange = widthMarginRange;
    /**
     * Static fields initialize in declaration order, so these two aliases must stay below
     * heightMarginRange and widthMarginRange, which they reference rather than copy. Here that
     * gives 0 to 30 and 0 to 20.
     */
    public final static kotlin.ranges.IntRange rawOffsetRange = heightMarginRange;
    /**
     * 0 to 500 inclusive, so a history limit of 0 is within range.
     */
    public final static kotlin.ranges.IntRange CLIPBOARD_HISTORY_LIMIT = new kotlin.ranges.IntRange(0, 500);
    public final static kotlin.ranges.IntRange CLIPBOARD_MAX_ITEM_SIZE_KB = new kotlin.ranges.IntRange(64, 1024);
    /** The gesture tuning sliders: swipe and edge thresholds (%), entry velocity (dp), cancel distance, pause edge (%). */
    public final static kotlin.ranges.IntRange swipeThresholdRange = new kotlin.ranges.IntRange(10, 100);
    /**
     * edgePredictRange and pauseEdgeRange start at 0, unlike swipeThresholdRange, which starts at
     * 10.
     */
    public final static kotlin.ranges.IntRange edgePredictRange = new kotlin.ranges.IntRange(0, 100);
    public final static kotlin.ranges.IntRange entryVelocityRange = new kotlin.ranges.IntRange(1, 50);
    public final static kotlin.ranges.IntRange cancelDistanceRange = new kotlin.ranges.IntRange(10, 200);
    public final static kotlin.ranges.IntRange pauseEdgeRange = new kotlin.ranges.IntRange(0, 50);

    /**
     * Four more i_2 bounds. Its levelRange, 0 to 100, is a different field from the outer
     * levelRange, 1 to 8, so the qualifier decides which bounds a caller gets.
     */
    public static final class MoreRanges {
        public final static i_2 timeoutRange = new i_2(50, 2000, 1);
        public final static i_2 ratioRange = new i_2(10, 95, 1);
        public final static i_2 levelRange = new i_2(0, 100, 1);
        public final static i_2 amountRange = new i_2(0, 100, 1);
    }
}
