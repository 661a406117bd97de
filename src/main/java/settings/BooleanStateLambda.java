package settings;

import kotlin.jvm.functions.Function0;

/**
 * kind 1 sets true, 2 flips, 3 sets null, and 0 or anything above 3 sets false. Running kind 2
 * after kind 3 throws on unboxing null.
 */
public final class BooleanStateLambda implements Function0 {

    public final int kind;

    public final P.c0_2 flag;

    public BooleanStateLambda(P.c0_2 flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.flag.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.flag.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 2: {
                P.c0_2 flag = this.flag;
                flag.setValue(!(Boolean) flag.getValue());
                return kotlin.Unit.INSTANCE;
            }
            case 3:
                this.flag.setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                this.flag.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
