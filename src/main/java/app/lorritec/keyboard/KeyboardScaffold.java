/*
 * Composable callback that lays out the keyboard settings body. It passes a FillElement modifier
 * and a KeyboardContent lambda, built from all six stored values, to N.E4.a, with the lambda
 * wrapped by X.c_2.b.
 */
package app.lorritec.keyboard;

import androidx.compose.foundation.layout.FillElement;

import j2.DictImportPlan;

import java.util.Set;
import kotlin.jvm.functions.Function2;

public final class KeyboardScaffold implements Function2 {
    public final DictImportPlan actions;
    public final int flags;
    public final P.c0_2<Set<j2.LangWord>> hiddenKeys;
    public final SettingsToggleAction host;
    public final popover.subkeyassign.ComposedCallbackAction theme;
    public final P.c0_2<Set<j2.LangWord>> visibleKeys;

    public KeyboardScaffold(DictImportPlan actions, SettingsToggleAction host, popover.subkeyassign.ComposedCallbackAction theme, P.c0_2 hiddenKeys, P.c0_2 visibleKeys, int i) {
        this.actions = actions;
        this.host = host;
        this.theme = theme;
        this.hiddenKeys = hiddenKeys;
        this.visibleKeys = visibleKeys;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.i_2 composer = (P.i_2) obj;
        // The body is skipped only when composer.y() is true and the int argument has bit 1 set
        // with bits 0 and 3 clear (value & 11 == 2); in that case composer.e() is called instead.
        // Any other combination draws the content.
        if ((((Number) obj2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            FillElement fillElement = androidx.compose.foundation.layout.f_2.c;
            N.E4.a(fillElement, null, 0L, 0L, 0.0f, 0.0f, null, X.c_2.b(composer, 650036484, new KeyboardContent(this.actions, this.host, this.theme, this.hiddenKeys, this.visibleKeys, this.flags)), composer, 12582918, 126);
        }
        return kotlin.Unit.INSTANCE;
    }
}
