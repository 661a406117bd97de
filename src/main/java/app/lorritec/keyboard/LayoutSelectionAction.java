/*
 * Handler that, given a KeyCode, picks a gesture-lab hole of that type and advances to it. It
 * takes the first hole, in holesByType order, whose number the current PowerAtlasState has not
 * cleared. If every hole is cleared, it falls back to the list's first hole. It then passes that
 * number, with the captured host, scope, layout states, compact flag and context, to
 * GestureLabKt.advanceHole.
 */
package app.lorritec.keyboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class LayoutSelectionAction implements Function1 {
    public final P.c0_2 layoutState;
    public final y.u0_2 host;
    public final n4.f_2 scope;
    public final P.a0_2 currentLayout;
    public final P.a0_2 pendingLayout;
    public final boolean compact;
    public final Context context;

    public LayoutSelectionAction(P.c0_2 layoutState, y.u0_2 host, n4.f_2 scope, P.a0_2 currentLayout, P.a0_2 pendingLayout, boolean compact, Context context) {
        this.layoutState = layoutState;
        this.host = host;
        this.scope = scope;
        this.currentLayout = currentLayout;
        this.pendingLayout = pendingLayout;
        this.compact = compact;
        this.context = context;
    }

    @Override
    public final Object invoke(Object input) {
        KeyCode type = (KeyCode) input;
        x.u_2 easing = GestureLabKt.EmphasizedEasing;
        PowerAtlasState state = (PowerAtlasState) layoutState.getValue();
        PowerAtlasState s = state;
        // Calling getClass() on a null state throws NullPointerException here, before any hole is
        // looked up.
        s.getClass();
        ArrayList holes = GestureLabHoles.holesByType(type);
        Iterator iterator = holes.iterator();

        // First hole that is not cleared yet.
        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object next = iterator.next();
            if (!s.isCleared(((GestureLabHole) next).number)) {
                found = next;
                break;
            }
        }

        // For example, holes 3, 5 and 8 with only 3 cleared choose 5. With all three cleared, the
        // fallback chooses 3.
        GestureLabHole hole = (GestureLabHole) found;
        if (hole == null) {
            // When every hole is already cleared, falls back to CollectionsKt.first of the same list.
            hole = (GestureLabHole) CollectionsKt.first(holes);
        }

        int number = hole.number;
        GestureLabKt.advanceHole(host, scope, currentLayout, pendingLayout, compact, context, number, false);
        return kotlin.Unit.INSTANCE;
    }
}
