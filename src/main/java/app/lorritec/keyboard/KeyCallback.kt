package app.lorritec.keyboard

import keys.KeyModel

/** What a key press is handed to. */
fun interface KeyCallback {
    fun invoke(key: KeyModel.Key)
}
