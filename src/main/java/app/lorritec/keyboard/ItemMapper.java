/*
 * A three-argument measure-style lambda. It calls l on the second argument with the constraints'
 * a, then returns the scope's Y built from that result's e, 0, an empty map and an ActionCallback
 * of kind 7 that wraps the result.
 */
package app.lorritec.keyboard;

import decode.ActionCallback;

import kotlin.jvm.functions.Function3;
import kotlin.collections.MapsKt;

public final class ItemMapper implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeArg, Object measurableArg, Object constraintsArg) {
        u0.H_2 h = (u0.H_2) scopeArg;
        u0.Z_2 transform_theme = ((u0.E_2) measurableArg).l(((Q0.a_2) constraintsArg).a);
        return h.Y(transform_theme.e, 0, MapsKt.emptyMap(), new ActionCallback(7, transform_theme));
    }
}
