package settings;

import B0.d_2;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.lorritec.keyboard.theme.LorriTecType;

public final class TitleSectionContent implements Function2 {
    public static final TitleSectionContent INSTANCE = new TitleSectionContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // This passes LorriTecType.INSTANCE.getTitleSection() before composer. Every call here
            // with a non-null argument in that slot ends with 65534, not 131070.
            I5.b(d_2.B(composer, 2131823516), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getTitleSection(), composer, 0, 0, 65534);
        }
        return Unit.INSTANCE;
    }
}
