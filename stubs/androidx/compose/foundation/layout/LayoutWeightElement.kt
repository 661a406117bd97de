// Stand-in for Jetpack Compose's LayoutWeightElement (what RowScope/ColumnScope.weight(weight, fill) adds to a
// modifier): the element only carries the weight; nothing measures here.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

class LayoutWeightElement(val weight: Float, val fill: Boolean) : Modifier.Element
