/*
 * Draws one item of a lazy list of look themes. It takes items[index] and passes it, with the
 * shared expanded flag, the selection callback, the states, the context and the launcher, to
 * ThemeSettingsBody.lookSection inside a replaceable group.
 */
package app.lorritec.keyboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class ThemeItemContent(
  private val items: List<ThemeSettingsActivity.LookTheme>,
  private val expanded: Boolean,
  private val onSelect: Function2<*, *, *>,
  private val selected: P.c0_2<*>,
  private val context: Context,
  private val state: P.c0_2<*>,
  private val launcher: c.j_2<*, *>,
  private val dialogState: P.c0_2<*>,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
      scope: LazyItemScope,
      index: Int,
      composer: Composer,
      rawMask: Int,
  ) {
    var mask = rawMask
    // When no bits of 14 are set, composer.changed(scope) picks 4 or 2. The index gets 32 or 16
    // the same way under 112.
    if ((mask and 14) == 0) {
      mask = mask or (if (composer.changed(scope)) 4 else 2)
    }
    if ((mask and 112) == 0) {
      mask = mask or (if (composer.changed(index)) 32 else 16)
    }
    // When the masked bits equal 146 and the composer is skipping, lookSection does not run.
    if ((mask and 731) == 146 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }

    // index must lie within items, or this throws.
    val item = items[index]
    composer.startReplaceableGroup(1008061663)
    ThemeSettingsBody.lookSection(
      expanded,
      onSelect,
      selected,
      context,
      state,
      launcher,
      dialogState,
      item,
      composer,
      0,
    )
    composer.endReplaceableGroup()
  }
}
