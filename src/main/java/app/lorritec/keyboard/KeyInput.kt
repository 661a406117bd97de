package app.lorritec.keyboard

/** A key the input handler is asked to handle (ViewHolderState.InputHandler.handleKey): its value. */
class KeyInput(@JvmField val key: KeyValue)
