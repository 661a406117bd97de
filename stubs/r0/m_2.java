// Stand-in for Jetpack Compose's PointerEvent (androidx.compose.ui.input.pointer.PointerEvent) under its shortened
// compiled-form name r0.m_2: a is its list of changes. The real-name PointerEvent extends it.
package r0;

public abstract class m_2 {
    public final java.util.List<?> a;

    protected m_2(java.util.List<?> changes) {
        this.a = changes;
    }
}
