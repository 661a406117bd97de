// Stand-in for Jetpack Compose material3's Text as the compiled-form colour scheme's callers use it: the colour is
// given as the scheme's packed long (material.ThemeColors fields), which the library's Color wraps.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Long,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) = Text(text, modifier, Color(color.toULong()), fontSize, fontWeight = fontWeight, overflow = overflow, maxLines = maxLines, style = style)
