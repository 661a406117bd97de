/*
 * Holds a keyboard list, shared state objects and preferences, and when invoked with a scope and
 * an index, composes KeyboardItem for the layout at that index inside a call to l_2.b.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import A2.l_2
import C.c_2
import P.c0_2
import app.lorritec.keyboard.theme.ThemeProvider
import app.reorder.h_2
import java.util.Locale

/**
 * Every constructor argument is kept as given and forwarded, so one instance can compose any entry
 * of keyboards and only the layout and index change between calls.
 */
class `KeyboardItemContent`(
    private val `keyboards`: List<LayoutWithId>,
    private val `sheetState`: h_2,
    private val `keyboardItems`: List<Any?>,
    private val `labels`: Array<String>,
    private val `context`: Context,
    private val `actions`: LanguageResolver,
    private val `locale`: Locale,
    private val `iconRefs`: List<Any?>,
    private val `selectedState`: c0_2<Any?>,
    private val `hoverState`: c0_2<Any?>,
    private val `themeProvider`: ThemeProvider,
    private val `pressedState`: c0_2<Any?>,
    private val `focusState`: c0_2<Any?>,
    private val `enabledState`: c0_2<Any?>,
    private val `visibleState`: c0_2<Any?>,
    private val `checkedState`: c0_2<Any?>,
    private val `toggleState`: c0_2<Any?>,
    private val `preferences`: SharedPreferences
) {
    @Composable
    operator fun invoke(`scope`: c_2, `intValue`: Int) {
        // intValue must be a valid index into keyboards, because an out-of-range value throws for
        // ordinary lists before anything is composed.
        val `layout` = keyboards[intValue]
        // scope, sheetState and the layout's layoutId go to l_2.b together with the lambda that
        // composes the item.
        l_2.b(
            `scope`, sheetState, `layout`.`layoutId`
        ) {
            // Both the chosen layout and its index are passed down.
            KeyboardItem(
                `layout` = `layout`,
                `index` = `intValue`,
                `keyboardItems` = keyboardItems,
                `labels` = labels,
                `context` = context,
                `actions` = actions,
                `sheetState` = sheetState,
                `locale` = locale,
                `iconRefs` = iconRefs,
                `selectedState` = selectedState,
                `hoverState` = hoverState,
                `themeProvider` = themeProvider,
                `pressedState` = pressedState,
                `focusState` = focusState,
                `enabledState` = enabledState,
                `visibleState` = visibleState,
                `checkedState` = checkedState,
                `toggleState` = toggleState,
                `preferences` = preferences
            )
        }
    }
}
