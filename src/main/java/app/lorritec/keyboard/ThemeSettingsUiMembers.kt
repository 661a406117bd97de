package app.lorritec.keyboard

/** The theme screen's shared members under the class name that its callers use. */
object ThemeSettingsUi {
    /** The corners of the theme screen's sections. */
    @JvmField
    val sectionShape: G.e_2 = G.f_2.a(10f)
}
