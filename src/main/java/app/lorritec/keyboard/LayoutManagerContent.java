/*
 * Shows LayoutManagerScreen with a back callback that finishes the stored activity. The callback
 * is built once and kept in the composer's storage, and it is rebuilt only when the check on the
 * activity asks for it.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class LayoutManagerContent implements Function2 {
    public final LayoutManagerActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        int num = ((Number) obj2).intValue();
        if ((num & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            composer.f(-847208603);
            LayoutManagerActivity activity = this.activity;
            // A new lambda is built and handed to composer.w only when composer.F(activity) is
            // true or composer.g() returned i_2.a_2.a. Otherwise the object from composer.g() is
            // reused as the callback.
            boolean z = composer.F(activity);
            Object local2 = composer.g();
            if (z || local2 == i_2.a_2.a) {
                local2 = (Function0) () -> { activity.finish(); return kotlin.Unit.INSTANCE; };
                composer.w(local2);
            }
            Function0 onNavigateBack = (Function0) local2;
            // This call and composer.f near the top enclose the callback lookup, so they must stay
            // paired around it.
            composer.C();
            LayoutManagerScreenKt.LayoutManagerScreen(onNavigateBack, composer, 0);
        }
        return kotlin.Unit.INSTANCE;
    }

    public LayoutManagerContent(LayoutManagerActivity activity) {
        this.activity = activity;
    }
}
