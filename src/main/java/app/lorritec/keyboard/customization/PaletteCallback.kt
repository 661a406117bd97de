/*
 * Packs the arguments of two unrelated single-argument callbacks into one function object, with
 * its fields reused by position. Each secondary constructor fixes the mode and the order in which
 * its values are stored. invoke casts the fields back in that same order. Mode 0 passes the picked
 * definition on to onPaletteIntentPicked; any other mode calls TreeWalker.applyMatch with the
 * argument appended to text.
 */
package app.lorritec.keyboard.customization

import P.c0_2
import app.lorritec.keyboard.DelegatingCallback
import kotlin.jvm.internal.Ref.BooleanRef as q_2
import kotlin.jvm.internal.Ref.ObjectRef as v_2
import app.autocorrect.LocaleQuoteFixer as TreeWalker

/**
 * Single-argument callback shared by two call sites, selected by [mode]:
 * mode 0 forwards a picked [IntentDefinition] to the command palette together
 * with its captured states; the other mode walks the child path formed by
 * appending the argument to [text].
 */
class PaletteCallback private constructor(
    val mode: Int,
    val text: String,
    val stateOrTree: Any,
    val stateOrKey: Any,
    val stateOrCallback: Any,
    val stateOrRef: Any,
    val mappingOrHandler: Any,
) : (Any?) -> Any? {

    /**
     * Mode 0 stores fourthState in stateOrRef and the mapping in mappingOrHandler, which is not
     * the parameter order; the casts in invoke depend on this layout.
     */
    constructor(
        firstState: c0_2<Any?>,
        secondState: c0_2<Any?>,
        thirdState: c0_2<Any?>,
        mapping: ShortSwipeMapping,
        text: String,
        fourthState: c0_2<Any?>,
    ) : this(0, text, firstState, secondState, thirdState, fourthState, mapping)

    /**
     * Mode 1 stores prefix as text, so invoke builds the child path as prefix plus argument.
     */
    constructor(
        prefix: String,
        tree: Map<*, *>,
        key: String,
        callback: DelegatingCallback,
        ref: v_2<String?>,
        handler: q_2,
    ) : this(1, prefix, tree, key, callback, ref, handler)

    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                // A ClassCastException is thrown if the argument is not an IntentDefinition.
                val definition = arg as IntentDefinition
                return onPaletteIntentPicked(
                    stateOrTree as c0_2<Any?>,
                    stateOrKey as c0_2<Any?>,
                    stateOrCallback as c0_2<Any?>,
                    mappingOrHandler as ShortSwipeMapping,
                    text,
                    stateOrRef as c0_2<Any?>,
                    definition,
                )
            }
            else -> {
                val child = arg as String
                TreeWalker.applyMatch(
                    stateOrTree as Map<String, String?>,
                    stateOrKey as String,
                    text,
                    stateOrCallback as DelegatingCallback,
                    stateOrRef as v_2<String?>,
                    mappingOrHandler as q_2,
                    text + child,
                    false,
                )
                // Returns Unit so that this mode still satisfies the (Any?) -> Any? signature.
                return Unit
            }
        }
    }
}
