package app.lorritec.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

// The settings search under the names the search screen uses; the work is SearchAliases'.

/** Extra keywords of a search entry, by its alias key: the ids it is also found under. */
val searchAliases: Map<String, List<String>>
    get() = SearchAliases.primaryAliases + SearchAliases.multiLangAliases

/** The form a query and the searched texts are compared in. */
fun normalizeForSearch(text: String): String = SearchAliases.normalize(text)

/** What separates a query's words. */
val searchTokenSeparator: Regex get() = SearchAliases.whitespacePattern

/** A search result's section icon in its badge. */
@Composable
fun resultBadge(icon: ImageVector, boxSize: Dp, iconSize: Dp, testTag: String) {
    Box(Modifier.size(boxSize).testTag(testTag)) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(iconSize))
    }
}
