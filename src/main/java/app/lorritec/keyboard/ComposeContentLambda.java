/*
 * Builds the labels and current value for DiffDialogComponents.ConflictChoices from an import plan
 * and a mutable settings state, then renders it through the composer handle. Two plural strings
 * use the plan's count k as both quantity and format argument, and two plain strings are looked up
 * by id. A setter wrapping the mutable state is cached in the composer and rebuilt when F reports
 * the state changed or the stored value equals i_2.a_2.a.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ComposeContentLambda implements Function3 {
    public final j2.ImportPlan $state;
    public final P.c0_2<j2.SettingsSnapshot> $valueState;

    public ComposeContentLambda(j2.ImportPlan importPlan, P.c0_2<j2.SettingsSnapshot> mutableState) {
        this.$state = importPlan;
        this.$valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        C.c_2 scope = (C.c_2) obj;
        i_2 composerHandle = (i_2) obj2;
        int intValue = ((Number) obj3).intValue();
        // When the flag bits masked by 81 equal 16 and y() is true, e() is called and nothing is
        // built.
        if ((intValue & 81) == 16 && composerHandle.y()) {
            composerHandle.e();
            return kotlin.Unit.INSTANCE;
        }
        // k serves as both the plural selector and the single format argument, so a count of 3
        // picks the matching plural form and inserts 3.
        String quantityFormattedString = B0.d_2.t(2131689516, this.$state.k, new Object[]{Integer.valueOf(this.$state.k)}, composerHandle);
        String string = B0.d_2.B(composerHandle, 2131822213);
        String string2 = B0.d_2.B(composerHandle, 2131822214);
        String quantityFormattedString2 = B0.d_2.t(2131689517, this.$state.k, new Object[]{Integer.valueOf(this.$state.k)}, composerHandle);
        P.c0_2<j2.SettingsSnapshot> mutableState = this.$valueState;
        j2.SettingsSnapshot value = mutableState.getValue();
        // f before and C after bracket the g/w cache access; they must stay paired and in this
        // order around it.
        composerHandle.f(-1206783267);
        boolean changed = composerHandle.F(mutableState);
        Object remembered = composerHandle.g();
        if (changed || remembered == i_2.a_2.a) {
            // A new StateSetter2 is created only on this path; otherwise the cached instance is
            // reused across calls.
            remembered = new StateSetter2(mutableState, 0);
            composerHandle.w(remembered);
        }
        composerHandle.C();
        // The value read from mutableState is passed alongside its setter, so the component
        // receives both the current settings and the way to replace them.
        DiffDialogComponents.ConflictChoices(quantityFormattedString, string, string2, quantityFormattedString2, value, (Function1) remembered, composerHandle, 0);
        return kotlin.Unit.INSTANCE;
    }
}
