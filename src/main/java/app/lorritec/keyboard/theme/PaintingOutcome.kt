package app.lorritec.keyboard.theme

/** What one PaintingJob run gives: the painting (null when every attempt failed), or Stale when it was superseded. */
sealed class PaintingOutcome<out R> {
    object Stale : PaintingOutcome<Nothing>()

    class Done<R>(val value: R?) : PaintingOutcome<R>()
}
