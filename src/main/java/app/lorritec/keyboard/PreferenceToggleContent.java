/*
 * Three-argument content lambda that passes plan.h and the current value of a Boolean state holder
 * to DiffDialogComponents.ToggleRow. It also passes a StateSetter3 built around that holder as the
 * change callback.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class PreferenceToggleContent implements Function3 {
    public final j2.DictImportPlan plan;
    public final P.c0_2<Boolean> state;

    public PreferenceToggleContent(j2.DictImportPlan plan, P.c0_2<Boolean> state) {
        this.plan = plan;
        this.state = state;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        C.c_2 parcel = (C.c_2) scope;
        P.i_2 ctx = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        if (($changed & 0x51) != 16 || !ctx.y()) {
            int importCount = plan.h;
            P.c0_2<Boolean> isSwipe = this.state;
            boolean value = isSwipe.getValue().booleanValue();
            ctx.f(-1732440643);
            boolean key1 = ctx.F(isSwipe);
            Object prev = ctx.g();
            // A new StateSetter3 is created and stored with ctx.w only when ctx.F(isSwipe) is true
            // or ctx.g() returned P.i_2.a_2.a. Otherwise the object from ctx.g() is reused, so
            // repeated invocations can share one callback instance.
            if (key1 || prev == P.i_2.a_2.a) {
                prev = new StateSetter3(isSwipe, 0);
                ctx.w(prev);
            }
            Function1 onChange = (Function1) prev;
            ctx.C();
            DiffDialogComponents.ToggleRow(importCount, value, onChange, ctx, 0);
        } else {
            ctx.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
