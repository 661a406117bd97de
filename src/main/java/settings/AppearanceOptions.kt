package settings

/** The appearance options (appearanceOptions) as AppearanceModeList reads them: all, in display order. */
object AppearanceOptions {
    val all: List<AppearanceOption> get() = appearanceOptions
}
