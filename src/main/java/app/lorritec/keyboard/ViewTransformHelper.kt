/*
 * Does three unrelated jobs through one pair of slots. It rejects dictionary words found in a set
 * or an optional derived set. It applies a view's chain of scroll offsets, positions and matrices
 * to a FloatArray vector. It also collects an upstream Flow through a handle built from a
 * predicate. A companion method walks a node tree recursively, running per-node work on chains
 * flagged with bit 0x100 and clearing K on each node.
 */
package app.lorritec.keyboard

import R.d_2
import android.view.View
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each method casts the slots to what one constructor stored: isWordAllowed needs the Set
 * constructor, the transform methods the FloatArray one, collect the (Flow, predicate) one. Calling
 * another causes ClassCastException.
 */
class ViewTransformHelper : Flow<Any?>, x0.Q_2 {
    // Each constructor stores different state in these two slots.
    private val primary: Any
    private var secondary: Any? = null

    constructor() {
        this.primary = d_2<androidx.compose.ui.node.e_2>(arrayOfNulls<androidx.compose.ui.node.e_2>(16))
    }

    constructor(
        main: Set<String>,
        context: Boolean
    ) {
        this.primary = main
        // The derived set is built only when the flag is true; a null set makes isWordAllowed skip
        // its final check.
        this.secondary = if (context) LanguageRules.buildWordSet(main, true) else null
    }

    constructor(
        current: Flow<Any?>,
        rawProjectionMatrix: suspend (Any?) -> Boolean
    ) {
        this.primary = current
        this.secondary = rawProjectionMatrix
    }

    constructor(tmp: FloatArray) {
        this.primary = tmp
        // These two slots receive the x and y from getLocationInWindow at the root view.
        this.secondary = IntArray(2)
    }

    fun isWordAllowed(
        word: DictionaryWord,
        nativeBoundsUnion: ListPair?
    ): Boolean {
        val main = primary as Set<String>
        // When a form pair is given, only its forms are checked against main, not word.word
        // itself. Otherwise the word is checked, and its lowercase form too if different: with
        // main holding "apple" and no pair, "Apple" is rejected through the lowercase lookup.
        if (nativeBoundsUnion != null) {
            val left = nativeBoundsUnion.first
            if (left != null && left.isNotEmpty()) {
                for (form in left) {
                    if (form in main) return false
                }
            }
            val right = nativeBoundsUnion.second
            if (right != null && right.isNotEmpty()) {
                for (form in right) {
                    if (form in main) return false
                }
            }
        } else {
            if (word.word in main) return false
            val lower = word.word.lowercase(Locale.ROOT)
            if (lower != word.word && lower in main) return false
        }
        // The derived set applies in both branches, so a word that passes main is still rejected
        // when it or its lowercase form is in secondary.
        val context = secondary as Set<String>?
        return context == null || (word.word !in context &&
            word.word.lowercase(Locale.ROOT) !in context)
    }

    override fun a(
        view: View,
        vector: FloatArray
    ) {
        // vector goes through colorspace.E_2.d before the walk, the same call the walk makes on
        // the scratch matrix before every step.
        colorspace.E_2.d(vector)
        transformToAncestor(view, vector)
    }

    fun transformToAncestor(view: View, vector: FloatArray) {
        val parent = view.parent
        if (parent is View) {
            // Recursing first means the outermost ancestor's steps reach vector before this view's
            // steps.
            transformToAncestor(parent, vector)
            // Each view contributes its negated scroll first (scrollY 40 gives -40), then its left
            // and top. primary is one scratch array that is rebuilt before each D_2.b call.
            val offsetX = -view.scrollX.toFloat()
            val offsetY = -view.scrollY.toFloat()
            colorspace.E_2.d(primary as FloatArray)
            colorspace.E_2.f(offsetX, primary as FloatArray, offsetY)
            x0.D_2.b(
                vector,
                primary as FloatArray
            )
            val viewX = view.left.toFloat()
            val viewY = view.top.toFloat()
            colorspace.E_2.d(primary as FloatArray)
            colorspace.E_2.f(viewX, primary as FloatArray, viewY)
            x0.D_2.b(
                vector,
                primary as FloatArray
            )
        } else {
            // At the root, the window location takes the place of left and top; it is written into
            // the IntArray created by the FloatArray constructor.
            view.getLocationInWindow(secondary as IntArray)
            val windowOffsetX = -view.scrollX.toFloat()
            val windowOffsetY = -view.scrollY.toFloat()
            colorspace.E_2.d(primary as FloatArray)
            colorspace.E_2.f(
                windowOffsetX, primary as FloatArray,
                windowOffsetY
            )
            x0.D_2.b(
                vector,
                primary as FloatArray
            )
            val screenX = (secondary as IntArray)[0].toFloat()
            val screenY = (secondary as IntArray)[1].toFloat()
            colorspace.E_2.d(primary as FloatArray)
            colorspace.E_2.f(
                screenX, primary as FloatArray,
                screenY
            )
            x0.D_2.b(
                vector,
                primary as FloatArray
            )
        }
        val viewMatrix = view.matrix
        // A view's own matrix is applied only when it is not identity, and after its offsets.
        if (!viewMatrix.isIdentity) {
            A2.l_2.D(
                viewMatrix,
                primary as FloatArray
            )
            x0.D_2.b(
                vector,
                primary as FloatArray
            )
        }
    }

    override suspend fun collect(
        collector: FlowCollector<Any?>
    ) {
        // A fresh BooleanRef for each collect call keeps the flag shared with the handle separate
        // for each collector.
        val box = kotlin.jvm.internal.Ref.BooleanRef()
        val handle = l4.i_2(box, collector, secondary as suspend (Any?) -> Boolean)
        (primary as Flow<Any?>).collect(handle)
    }

    companion object {
        fun dispatchPendingDraw(node: androidx.compose.ui.node.e_2) {
            val owner = node.D
            // The chain walk runs only when the owner is Idle, the owner's e and d and the node's
            // L are false, and J() is true. K is cleared and the children are visited either way.
            if (owner.c_4 == androidx.compose.ui.node.e_2.d_2.Idle && !owner.e && !owner.d &&
                !node.L && node.J()
            ) {
                var delegate: androidx.compose.ui.e_2.c_2? = node.C.e
                // The head's h must carry bit 0x100, which is 256, the value also passed to i_2.d.
                // The walk follows j links and stops after an entry whose h lacks that bit.
                if ((delegate!!.h and 0x100) != 0) {
                    while (delegate != null) {
                        if ((delegate.g and 0x100) != 0) {
                            var chain: androidx.compose.ui.e_2.c_2? = delegate
                            var top: d_2<androidx.compose.ui.e_2.c_2>? = null
                            while (chain != null) {
                                if (chain is w0.o_2) {
                                    val callback = chain as w0.o_2
                                    callback.Z0(
                                        w0.i_2.d(
                                            callback,
                                            256
                                        )
                                    )
                                } else if (
                                    (chain.g and 0x100) != 0 &&
                                    chain is w0.j_2
                                ) {
                                    val child = (chain as w0.j_2).s
                                    // The scan over children uses s and j. A single match
                                    // continues the inner loop with that child directly, without
                                    // the stack. From the second match on, top is created with
                                    // room for 16, the pending chain is pushed once and then every
                                    // match: with three matching children, all three end up in top
                                    // and chain is null.
                                    var matched = 0
                                    var next = child
                                    while (next != null) {
                                        if ((next.g and 0x100) != 0) {
                                            matched++
                                            if (matched == 1) {
                                                chain = next
                                            } else {
                                                if (top == null) {
                                                    top = d_2<androidx.compose.ui.e_2.c_2>(
                                                        arrayOfNulls<androidx.compose.ui.e_2.c_2>(16)
                                                    )
                                                }
                                                if (chain != null) {
                                                    top.b(chain)
                                                    chain = null
                                                }
                                                top.b(next)
                                            }
                                        }
                                        next = next.j
                                    }
                                    if (matched == 1) continue
                                }
                                // When no single match continued the loop, the next chain comes
                                // from i_2.b on top, which is still null if nothing was pushed.
                                chain = w0.i_2.b(top)
                            }
                        }
                        if ((delegate.h and 0x100) == 0) break
                        delegate = delegate.j
                    }
                }
            }
            node.K = false
            val children = node.A()
            val size = children.g
            if (size > 0) {
                val array = children.e
                var index = 0
                do {
                    // Children are visited recursively in index order, up to the count g.
                    dispatchPendingDraw(array[index] as androidx.compose.ui.node.e_2)
                } while (++index < size)
            }
        }
    }
}
