package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecDimens;

import icons.IconRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconContent implements Function2 {
    public final N.U0_2 colors;

    public IconContent(N.U0_2 colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composerHandle = (i_2) obj;
        if ((((Number) obj2).intValue() & 11) == 2 && composerHandle.y()) {
            composerHandle.e();
        } else {
            // The icon is read from IconRegistry each time the content runs. Only colors is
            // captured by this object.
            l0.d_2 value = (l0.d_2) IconRegistry.iconSlot27.getValue();
            String label = B0.d_2.B(composerHandle, R.string.button_no_contact_permissions);
            long tint = this.colors.s;
            N.G1_2.b(value, label, androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, LorriTecDimens.INSTANCE.getIcon_D9Ej5fM()), tint, composerHandle, 384, 0);
        }
        return Unit.INSTANCE;
    }
}
