// Stand-in for Jetpack Compose's PointerInputChange (androidx.compose.ui.input.pointer.PointerInputChange) under its
// shortened compiled-form name r0.u_2: a is the pointer id, c the position packed as an Offset, d whether it is
// pressed; a() consumes the change. The real-name PointerInputChange extends it.
package r0;

public abstract class u_2 {
    public final long a;
    public final long c;
    public final boolean d;

    protected u_2(long id, long position, boolean pressed) {
        this.a = id;
        this.c = position;
        this.d = pressed;
    }

    /** consume() */
    public abstract void a();
}
