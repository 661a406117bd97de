package app.lorritec.keyboard

import app.detect.ToneScrubTrack
import java.text.Normalizer

class SuggestionUpdater(
  private val owner: InputSession,
  private val target: InputSession.PendingSuggestion,
  private val filter: ToneScrubTrack?,
) : (String, Boolean) -> Unit {

  // NFC-normalize only when the string has a non-ASCII char; ASCII is already NFC.
  private inline fun nfcIfNonAscii(s: String): String =
    if (s.any { it.code >= 0x80 }) Normalizer.normalize(s, Normalizer.Form.NFC) else s

  override fun invoke(
      inputValue: String,
      constStatus: Boolean,
  ) {
    // Input counts as edited when constStatus is set, no filter exists, or the value is not one of
    // the filter's variants.
    val isEdited = constStatus || filter == null || inputValue !in filter.variants

    val e = owner
    // Identity check, so a callback for a suggestion that is no longer current does nothing.
    if (e.currentSuggestion === target) {
      val oldComposing = target.text
      // A known variant that differs from the composing text (ignoring NFC
      // differences) replaces it; otherwise the composing text is committed.
      if (!isEdited && nfcIfNonAscii(inputValue) != nfcIfNonAscii(oldComposing)) {
        e.replaceSuggestion(target, inputValue, true)
        return
      }
      // When committing fails, the composition is reset instead.
      if (!e.commitSuggestion(target, oldComposing)) {
        e.resetComposition()
      }
    }
  }
}
