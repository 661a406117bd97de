package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

// The rows of a theme list in compiled form (EntryListBuilder, a lazy list like ThemeSearchList's): each is a
// composable lambda the list's item or items call with the item scope (and the index), the composer and its flags,
// and each row is a ThemeRow whose tap runs the row's action.

/** The row of the embedded theme: [title], selected while [selected]; a tap runs [onClick]. */
class ConfirmDialogContent(private val selected: Boolean, private val title: String, private val onClick: Function0<*>) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        ThemeRow(selected, title, null, null, { onClick() })
        return Unit
    }
}

/** The row of [value], shown only while [visible]; selected while it is [selectedId], a tap picks it. */
class OptionalConfirmContent(
    private val selectedId: String,
    private val visible: Boolean,
    private val value: String,
    private val onSelect: Function1<*, *>,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        if (visible) ThemeRow(value == selectedId, value, null, null, { (onSelect as Function1<Any?, Any?>).invoke(value) })
        return Unit
    }
}

/** The rows of [ids] (theme ids with no palette), by index: the id as title, selected while it is [selectedId]; a tap
 *  picks it. */
@Suppress("UNCHECKED_CAST")
fun SuggestionItem(ids: List<Any>, selectedId: String, onSelect: Function1<*, *>): Function4<Any?, Any?, Any?, Any?, Any?> =
    { _, index, _, _ ->
        val id = ids[index as Int].toString()
        ThemeRow(id == selectedId, id, null, null, { (onSelect as Function1<Any?, Any?>).invoke(id) })
    }

/** The row of [choice] with its swatch: selected while its id is [selectedId], a tap picks it ([emptyLabel], the
 *  list's placeholder text, is not shown by a row). */
@Suppress("UNCHECKED_CAST")
fun SuggestionRow(choice: LayoutThemeChoice, selectedId: String, emptyLabel: String, onSelect: Function1<*, *>): Function3<Any?, Any?, Any?, Any?> =
    { _, _, _ ->
        ThemeRow(choice.layoutId == selectedId, choice.name, null, choice,
            { (onSelect as Function1<Any?, Any?>).invoke(choice.layoutId) })
    }

/** The list's placeholder while it has no themes. */
class ThemeListEmptyItem : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        Text(stringResource(R.string.theme_chooser_empty))
        return Unit
    }
}
