/*
 * The possible UI states: Idle, Loading, Ready, Empty and Dismissed are singletons, and only Error
 * carries data, a message.
 */
package app.lorritec.keyboard

sealed class UiState {
	object Idle : app.lorritec.keyboard.UiState()

	object Loading : app.lorritec.keyboard.UiState()

	object Ready : app.lorritec.keyboard.UiState()

	data class Error(
		val message: kotlin.String,
	) : app.lorritec.keyboard.UiState()

	object Empty : app.lorritec.keyboard.UiState()

	object Dismissed : app.lorritec.keyboard.UiState()
}
