// Stand-in for Jetpack Compose's IntrinsicsMeasureScope (androidx.compose.ui.layout.IntrinsicsMeasureScope) under
// the compiled form's name measure.IntrinsicsScopeWrapper: the measure scope of an intrinsic size query, with the
// asking scope's density (1 when it has none) and the given layout direction.
package measure;

public final class IntrinsicsScopeWrapper implements MeasuringScope {
    private final Object scope;
    public final Q0.LayoutDirection layoutDirection;

    public IntrinsicsScopeWrapper(Object scope, Q0.LayoutDirection layoutDirection) {
        this.scope = scope;
        this.layoutDirection = layoutDirection;
    }

    @Override
    public int u0(float dp) {
        float density = scope instanceof Q0.c_2 ? ((Q0.c_2) scope).getDensity() : 1f;
        return Math.round(dp * density);
    }
}
