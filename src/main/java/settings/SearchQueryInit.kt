package settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** A screen's search field, started at the query the settings search handed on (kind 3: the extra keys). */
class SearchQueryInit(private val query: String?, private val kind: Int, private val lookup: Function1<String, Any?>) :
    Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> = mutableStateOf(query.orEmpty())
}
