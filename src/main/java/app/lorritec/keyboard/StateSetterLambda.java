package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

/// 把输入值写入目标状态的 lambda；两种 mode 的处理相同。
public final class StateSetterLambda implements Function1 {

    public final int mode;

    // 写入目标 state
    public final MutableState target;

    public StateSetterLambda(MutableState target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // 按 mode 分支写入 target
    @Override
    public final Object invoke(Object input) {
        MutableState target = this.target;
        int mode = this.mode;
        switch (mode) {
            case 0:
                // The cast requires a ColorTarget; any other input throws, even though setValue
                // accepts any object.
                ColorTarget value = (ColorTarget) input;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                target.setValue(value);
                break;
            default:
                ColorTarget otherValue = (ColorTarget) input;
                G.e_2 otherShape = ThemeSettingsUi.sectionShape;
                target.setValue(otherValue);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
