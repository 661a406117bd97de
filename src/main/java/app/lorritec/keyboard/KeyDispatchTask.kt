/*
 * Defers one key dispatch. When run, it reads the index and modifiers from shared refs, so it uses
 * whatever values they hold at that moment rather than at scheduling time, and it forwards them
 * with the fixed shift flag.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

class KeyDispatchTask(
    private val owner: InlineTargetHolder,
    private val keys: Array<KeyValue?>,
    private val indexRef: Ref.IntRef,
    private val modifiersRef: Ref.ObjectRef<Any?>,
    private val shifted: Boolean,
) : Runnable {
    override fun run() {
        val index = indexRef.element
        val modifiers = modifiersRef.element as Pointers.Modifiers
        this.owner.dispatch(keys, index, modifiers, this.shifted)
    }
}
