/*
 * Lays out the body of an expandable settings section as a full-width column meant to be the
 * content of an AnimatedVisibility. The caller's children run inside it with one gap above the
 * first child and the same gap between each pair.
 */
package settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens

class SectionColumnContent(private val content: @Composable ColumnScope.() -> Unit) {
	// Content of an AnimatedVisibility; the scope itself is not used.
	@Composable
	operator fun invoke(scope: AnimatedVisibilityScope) {
		val dimens = LorriTecDimens
		// The top padding separates the body from the header above it, and spacedBy puts gaps only
		// between children, never after the last one.
		Column(
			modifier = Modifier.fillMaxWidth().padding(top = dimens.sectionGap),
			verticalArrangement = Arrangement.spacedBy(dimens.sectionGap)
		) {
			// Children run in ColumnScope, so they can use column modifiers such as weight or
			// horizontal alignment.
			content()
		}
	}
}
