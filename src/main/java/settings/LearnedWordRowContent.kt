package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * One row of the learned-data results (SearchResultsLambda), the item at its index in [items]: drawn by [row], and a
 * tap runs CoroutineLauncher for it ([keyOf] its key, [onForget] the work on it in [scope], [onDone] after, the row
 * leaving [itemsState]).
 */
class LearnedWordRowContent(
    @JvmField val items: List<*>,
    @JvmField val row: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val keyOf: Function1<Any?, String>,
    @JvmField val scope: n4.f_2,
    @JvmField val onDone: Function0<*>,
    @JvmField val onForget: Function1<Any?, Boolean>,
    @JvmField val itemsState: P.c0_2<List<LabeledValue<Any?>>>,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(itemScope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val item = items[index as Int] as LabeledValue<*>
        val onClick = CoroutineLauncher(keyOf, item.value, scope, onDone, onForget, itemsState)
        Column(Modifier.clickable { onClick.invoke() }) {
            row.invoke(item.value, currentComposer, 0)
        }
        return Unit
    }
}
