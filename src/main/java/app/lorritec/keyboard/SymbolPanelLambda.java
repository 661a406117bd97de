/*
 * Composable lambda that passes the captured atlas state, key code and layout action to
 * GestureLabKt.GestureAtlas.
 */
package app.lorritec.keyboard;

import runtime.ComposerHandle;

import composeutil.ComposerUtil;
import kotlin.jvm.functions.Function2;

public final class SymbolPanelLambda implements Function2 {
    public final PowerAtlasState symbols;
    public final KeyCode layout;
    public final LayoutSelectionAction state;

    /**
     * The trailing int argument is not stored.
     */
    public SymbolPanelLambda(PowerAtlasState symbolsState, KeyCode layoutState, LayoutSelectionAction actions, int i) {
        this.symbols = symbolsState;
        this.layout = layoutState;
        this.state = actions;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerHandle c = (ComposerHandle) obj;
        ((Integer) obj2).intValue();
        int spreadBits = ComposerUtil.spreadBits(1);
        PowerAtlasState symbolsState = this.symbols;
        KeyCode layoutState = this.layout;
        LayoutSelectionAction actions = this.state;
        GestureLabKt.GestureAtlas(symbolsState, layoutState, actions, c, spreadBits);
        return kotlin.Unit.INSTANCE;
    }
}
