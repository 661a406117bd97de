package app.lorritec.typing

/** The Telex engine's composing tweaks (romanized shortcuts, bracket keys, VNI): on unless turned off. */
internal class Tweaks {
    var enabled: Boolean = true
}
