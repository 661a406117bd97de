package app.lorritec.keyboard

/** The ranges of the appearance and gesture sliders. */
object SettingLimits {
    val sensitivitySlopRange = 50..200
    val warningRange = 0..100
    val keyStyleRange = 0..200
    val paddingRange = 0..45
    val swipeCursorSpeedRange = 0.1f..5f
    val spaceBarTrackpadSpeedRange = 10..400
    val spaceBarTrackpadAccelerationRange = 0..400
    val spaceBarTrackpadThresholdRange = 5..200
    val spacebarLongPressDelayRange = 0..2000
    val spaceBarTrackpadStepsRange = 1..10
    val spaceBarTrackpadRepeatRange = 0..500
    val keyShadowOpacityRange = 0..100
    val keyShadowRadiusRange = 0f..16f
}

/** The clipboard and tuning ranges, under the keyboard package's name. */
typealias SettingRanges = screens.SettingRanges

/** The ranges of the input section's sliders: suggestion bar opacity, circle sensitivity, slider sensitivity, long press timeout and interval. */
object SettingsRanges {
    val columnsWidthRange = 0..100
    val spaceWidthRange = 1..3
    val middleColumnRatioRange = 10..90
    val hapticDurationRange = 0..500
    val hapticSensitivityRange = 0..100
}
