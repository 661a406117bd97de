/*
 * Tracks an overlay build as waiting, built with its overlay, or refused with the throwable that
 * stopped it.
 */
package app.lorritec.keyboard.theme

internal sealed class OverlayBuild<out O> {

    object Waiting : OverlayBuild<Nothing>()

    class Built<out O>(val overlay: O) : OverlayBuild<O>()

    class Refused(val cause: Throwable) : OverlayBuild<Nothing>()
}
