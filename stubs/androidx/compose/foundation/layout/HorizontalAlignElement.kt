// Stand-in for Jetpack Compose's HorizontalAlignElement (what ColumnScope.align(alignment) adds to a modifier): the
// element only carries the alignment; nothing places here.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class HorizontalAlignElement(val horizontal: Alignment.Horizontal) : Modifier.Element
