package S2

/** The store of the calibrated bounds that PracticeSectionsContent's sliders save through: the calibration screen's. */
typealias i1_2 = settings.ShortSwipeCalibrationAction
