// Stand-in for a merged lambda class of Jetpack Compose's drawing modifiers under the compiled form's name
// draw.DrawAction: kind 3 is the onDrawWithContent block of a cached drawing, which draws the node's content and then
// hands the scope to the drawing that target holds. No draw pass runs here, so nothing calls it yet.
package draw;

import kotlin.jvm.functions.Function1;

public final class DrawAction implements Function1<Object, Object> {
    private final int kind;
    private final Object target;

    public DrawAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object scope) {
        if (kind != 3) throw new UnsupportedOperationException("draw.DrawAction kind " + kind + " is not written yet");
        ((androidx.compose.ui.graphics.drawscope.ContentDrawScope) scope).drawContent();
        return ((Function1<Object, Object>) target).invoke(scope);
    }
}
