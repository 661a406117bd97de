/*
 * Writes the String argument into the captured state holder and returns Unit; every kind takes
 * this same path.
 */
package settings;

import kotlin.jvm.functions.Function1;

public final class StringStateLambda implements Function1 {

    public final int kind;

    public final P.c0_2 state;

    public StringStateLambda(P.c0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object text) {
        switch (this.kind) {
            case 0:
                (state).setValue((Object) ((String) text));
                return kotlin.Unit.INSTANCE;
            default:
                (state).setValue((Object) ((String) text));
                return kotlin.Unit.INSTANCE;
        }
    }
}
