package app.lorritec.keyboard

/**
 * What the launcher's title row (HeadlineRowContent) hands its offline caption: a tap on the caption runs [onCaptionClick]
 * (the launcher's privacy note, as LauncherTopBar's caption does).
 */
class HeadlineViewModel(private val onCaptionClick: () -> Unit) : () -> Unit {
    override fun invoke() = onCaptionClick()
}
