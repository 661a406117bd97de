package app.lorritec.keyboard

/** The sliders' look. */
object SliderStyle {
    /** The corner radius of the thumb, in dp. */
    @JvmField val shape = 10f
}
