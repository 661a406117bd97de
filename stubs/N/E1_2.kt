// Stand-in for Jetpack Compose material3's IconButtonColors under its shortened compiled-form name N.E1_2: the four
// colours packed into longs; a(...) is copy(), an unspecified colour keeping the one it had.
package N

import androidx.compose.material3.IconButtonColors
import androidx.compose.ui.graphics.Color

class E1_2(container: Long, content: Long, disabledContainer: Long, disabledContent: Long) : IconButtonColors(
    Color(container.toULong()), Color(content.toULong()), Color(disabledContainer.toULong()), Color(disabledContent.toULong()),
) {
    private fun pick(c: Long, old: Color) = if (c == h0.s_2.k) old.value.toLong() else c

    fun a(container: Long, content: Long, disabledContainer: Long, disabledContent: Long): E1_2 = E1_2(
        pick(container, containerColor), pick(content, contentColor),
        pick(disabledContainer, disabledContainerColor), pick(disabledContent, disabledContentColor),
    )
}
