/*
 * Composable content for a key's swipe editor. It renders a full-width card styled from the
 * current color scheme and the app's card shape. All twelve captured values are passed, unchanged
 * and in constructor order, to a KeyEditorContent lambda that draws the card's body.
 */
package app.lorritec.keyboard;

import runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SlotEditTarget;
import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SwipeDirection;
import app.lorritec.keyboard.theme.LorriTecShapes;

import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;

public final class SwipeEditorContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final KeyboardData.Key key;
    public final float height;
    public final List<SubkeySlot> subkeySlots;
    public final ClearStateAction clearAction;
    public final Map<SwipeDirection, ShortSwipeMapping> swipeMappings;
    public final String label;
    /**
     * Holds a pair of a swipe direction and a Boolean that the card body receives.
     */
    public final MutableState<kotlin.Pair<SwipeDirection, Boolean>> swipeToggles;
    public final SubkeySlotLambda slotLambda;
    /**
     * Callback taking a swipe direction and a slot edit target, passed on for the body to call.
     */
    public final Function2<SwipeDirection, SlotEditTarget, kotlin.Unit> onSlotEdit;
    public final SubkeySlotLookup slotLookup;

    public SwipeEditorContent(String str, String str2, KeyboardData.Key key, float f3, List list, ClearStateAction clearStateAction, Map map, String str3, MutableState mutableState, SubkeySlotLambda subkeySlotLambda, Function2 invokable2, SubkeySlotLookup subkeySlotLookup) {
        this.title = str;
        this.subtitle = str2;
        this.key = key;
        this.height = f3;
        this.subkeySlots = list;
        this.clearAction = clearStateAction;
        this.swipeMappings = map;
        this.label = str3;
        this.swipeToggles = mutableState;
        this.slotLambda = subkeySlotLambda;
        this.onSlotEdit = invokable2;
        this.slotLookup = subkeySlotLookup;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The composable is skipped when the flags masked by 0xb equal 2 and the composer is
        // skipping. Otherwise the card is built again.
        if ((((Number) obj2).intValue() & 0xb) != 2 || !composer.getSkipping()) {
            final androidx.compose.ui.e_2 k = androidx.compose.foundation.layout.e_2.f(androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0f), 16);
            // The container and content colors are read from the local color scheme on every
            // recomposition, so they follow theme changes.
            final CardColors colors = app.drag.CardDefaultsKt.colors(((app.drag.ColorScheme) composer.consume(app.drag.ColorSchemeKt.localColorScheme)).containerColor, ((app.drag.ColorScheme) composer.consume(app.drag.ColorSchemeKt.localColorScheme)).contentColor, composer, 0, 12);
            final shapes.CornerShape shape = LorriTecShapes.INSTANCE.getCard();
            final CardElevation elevation = app.drag.CardDefaultsKt.elevation(0, composer, 62);
            // The card border is 1 unit wide and uses the scheme's outline color.
            final BorderStroke border = borders.EnumEntriesFactory.create(1, ((app.drag.ColorScheme) composer.consume(app.drag.ColorSchemeKt.localColorScheme)).outlineColor);
            final SubkeySlotLambda subkeyFilterValue = this.slotLambda;
            final ClearStateAction removeValue = this.clearAction;
            final SubkeySlotLookup getSlotFinder = this.slotLookup;
            // The local names do not describe their values, so go by the assignments. For example,
            // wordPredictBarOpacityLabel holds title and topRowVisible holds subkeySlots.
            final String wordPredictBarOpacityLabel = this.title;
            final String inputTextSizeLabel = this.subtitle;
            final KeyboardData.Key hideKey = this.key;
            final float windowHeight = this.height;
            final List topRowVisible = this.subkeySlots;
            final Map topRowSize = this.swipeMappings;
            final String composable = this.label;
            final MutableState subkeyFilterState = this.swipeToggles;
            final Function2 updateBinding = this.onSlotEdit;
            // The card's content lambda gets the twelve values in constructor order. Keep this
            // order in step with KeyEditorContent's parameters.
            app.drag.CardKt.card(k, shape, colors, elevation, border, lambdas.ComposeLambdas.composableLambda(composer, 1578800920, new KeyEditorContent(wordPredictBarOpacityLabel, inputTextSizeLabel, hideKey, windowHeight, topRowVisible, removeValue, topRowSize, composable, subkeyFilterState, subkeyFilterValue, updateBinding, getSlotFinder)), composer, 196662, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
