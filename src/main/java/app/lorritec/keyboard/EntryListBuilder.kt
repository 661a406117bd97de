/*
 * Fills a LazyListScope in a fixed order. It adds an "own" block when showOwnSection is set and a
 * "follow" block on every call, then one block per element of entries and an "empty" block when
 * sections is empty. Last, each section gets a heading when its section value changes, plus a row
 * keyed by its layoutId. The same followLabel and followData are captured by the follow block, the
 * entry items and every section row.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import java.util.ArrayList
import lambdas.ItemContentTypeLambda
import lambdas.ItemKeyLambda
import app.lexicon.RefreshLimiter

class EntryListBuilder(
    private val showOwnSection: Boolean,
    private val entries: ArrayList<Any>,
    private val sections: List<LayoutThemeChoice>,
    private val showFollowSection: Boolean,
    private val ownLabel: String,
    private val ownAction: LayoutEntryUpdate,
    private val followLabel: String,
    private val followData: ActionLambda,
    private val emptyLabel: String
) : (LazyListScope) -> Unit {

    override fun invoke(receiver: LazyListScope) {
        val wantsOwn = showOwnSection
        val wantsFollow = showFollowSection
        val own = ownLabel
        // The own block receives both showFollowSection and ownLabel, which are read once above so
        // the follow block can reuse them.
        if (wantsOwn) {
            val action = ownAction
            LazyListScope.a(
                receiver,
                "own",
                ComposableLambdaImpl(
                    -537177277, true,
                    ConfirmDialogContent(wantsFollow, own, action)
                ),
                2
            )
        }
        val sectionLabel = followLabel
        val followCallback = followData
        LazyListScope.a(
            receiver,
            "follow",
            ComposableLambdaImpl(
                1389030334, true,
                OptionalConfirmContent(
                    sectionLabel,
                    wantsFollow,
                    own,
                    followCallback
                )
            ),
            2
        )
        // A new RefreshLimiter(8) is created on each invoke and given to the key lambda together
        // with entries.
        val keys = RefreshLimiter(8)
        val items = entries
        receiver.d(
            items.size,
            ItemKeyLambda(keys, 4, items),
            ItemContentTypeLambda(NullLambda.instance, 2, items),
            ComposableLambdaImpl(
                -632812321, true,
                SuggestionItem(items, sectionLabel, followCallback)
            )
        )
        val multi = sections
        // The placeholder is added in addition to the loop below, and that loop adds nothing when
        // sections is empty.
        if (multi.isEmpty()) {
            LazyListScope.a(
                receiver,
                "empty",
                ComposableLambdas3.emptyItem,
                2
            )
        }
        // Headings mark changes between consecutive sections only: sections A, A, B give headings
        // A and B, while A, B, A give three. A first section whose section is null gets no
        // heading, because it equals the starting null.
        var previousSection: String? = null
        for (section in multi) {
            if (section.section != previousSection) {
                previousSection = section.section
                LazyListScope.a(
                    receiver,
                    "section_$previousSection",
                    ComposableLambdaImpl(
                        -2007797087, true,
                        ThemedTextContent(section)
                    ),
                    2
                )
            }
            LazyListScope.a(
                receiver,
                section.layoutId,
                ComposableLambdaImpl(
                    1483140444, true,
                    SuggestionRow(
                        section,
                        sectionLabel,
                        emptyLabel,
                        followCallback
                    )
                ),
                2
            )
        }
    }
}
