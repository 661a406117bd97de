package app.lorritec.keyboard

/** The launcher's measures, in dp, as the launcher's content reads them. */
object LauncherDimens {
    /** The launcher screen's side padding: its gutter (LorriTecDimens' GutterLauncher). */
    @JvmField val padding: Float = 24f
}
