/*
 * Forwards each call to the service's onVoiceInputKey.
 */
package app.lorritec.keyboard

class VoiceInputKeyRef(private val receiver: LorriTecService) : () -> Unit {
  override fun invoke() {
    receiver.onVoiceInputKey()
  }
}
