/*
 * Composable body that draws one line of caption text. The text is a string resource formatted
 * with count and uiState.par, drawn in a copy of the theme caption style, and skipped when the
 * composer says nothing changed.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function2;

/**
 * 用 {@link LorriTecType#getCaption caption} 风格显示一行带数量参数的说明文字的可组合 lambda。
 */
public final class CaptionTextComposable implements Function2 {

    // 格式化进文字的数量
    public final int count;
    // 提供另一个格式参数的界面状态
    public final GestureLabHole uiState;

    @Override
    public final Object invoke(Object composer, Object changed) {
        i_2 composerHandle = (i_2) composer;
        // The body runs unless the change flags masked with 0xB equal exactly 2 and
        // composerHandle.y() returns true. For example, changed = 2 with y() true goes to the else
        // branch.
        if ((((Number) changed).intValue() & 0xB) != 2 || !composerHandle.y()) {
            // Format arguments go in this order: count first, then uiState.par.
            String text = B0.d_2.A(
                    2131822094
                    , new Object[]{count, uiState.par}, composerHandle);
            // Starts from LorriTecType's caption style and changes only the value passed as
            // J0.m_2.h.
            E0.B_2 captionStyle = E0.B_2.a(LorriTecType.INSTANCE.getCaption(), 0L, 0L, J0.m_2.h, null, 0L, 0L, null,
                    null, 0, 16777211);
            N.I5.b(
                    text, androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.e, 10, 4), 0L, 0L, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, captionStyle, composerHandle, 48, 0
                    , 65532);
        } else {
            // 无需重组时跳过
            composerHandle.e();
        }
        return kotlin.Unit.INSTANCE;
    }

    public CaptionTextComposable(int count, GestureLabHole uiState) {
        this.count = count;
        this.uiState = uiState;
    }
}
