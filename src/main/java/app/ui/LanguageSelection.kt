package app.ui

/** Owner that [StartStopObserver] marks as started between ON_START and ON_STOP. */
class LanguageSelection {
    @JvmField var started = false
}
