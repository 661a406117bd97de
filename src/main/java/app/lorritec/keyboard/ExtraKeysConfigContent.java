/*
 * Composable content lambda that shows ExtraKeysContent for an ExtraKeysConfigActivity with the
 * stored string, handing it an ActionRunner(3, activity) as its callback. The runner returned by
 * g() is reused. A new runner is built and passed to w() only when F reports a change for the
 * activity or g() returns the Composer.Companion.a marker.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ExtraKeysConfigContent implements Function2 {
    public final ExtraKeysConfigActivity templates;
    public final String valueFormat;

    public ExtraKeysConfigContent(ExtraKeysConfigActivity extraKeysConfigActivity, String str) {
        this.templates = extraKeysConfigActivity;
        this.valueFormat = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer _this$ExtraKeysConfigContent = (Composer) obj;
        // Content is emitted unless the argument's bits masked by 11 equal exactly 2 and y() is
        // true; in that case only e() runs.
        if ((((Number) obj2).intValue() & 11) != 2 || !_this$ExtraKeysConfigContent.y()) {
            _this$ExtraKeysConfigContent.f(582216834);
            ExtraKeysConfigActivity extraKeysConfigActivity = this.templates;
            boolean zF = _this$ExtraKeysConfigContent.F(extraKeysConfigActivity);
            Object objG = _this$ExtraKeysConfigContent.g();
            if (!zF && objG != Composer.Companion.a) {
                _this$ExtraKeysConfigContent.C();
                ExtraKeysScreenKt.ExtraKeysContent((Function0) objG, this.valueFormat, _this$ExtraKeysConfigContent, 0);
            } else {
                objG = new ActionRunner(3, extraKeysConfigActivity);
                _this$ExtraKeysConfigContent.w(objG);
                _this$ExtraKeysConfigContent.C();
                ExtraKeysScreenKt.ExtraKeysContent((Function0) objG, this.valueFormat, _this$ExtraKeysConfigContent, 0);
            }
        } else {
            _this$ExtraKeysConfigContent.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
