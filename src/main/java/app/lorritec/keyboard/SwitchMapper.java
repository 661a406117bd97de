/*
 * Function1 that maps one input to one output, with the mapping chosen by a fixed selector. Each
 * branch casts the input to its own type. A wrong type for the selector throws ClassCastException,
 * including in the branches that only return Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class SwitchMapper implements Function1 {
    public final int selector;

    public SwitchMapper(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ((j2.ImportEntry) obj).key;
            case 1:
                // Returns Config.isThemeAvailable's result for the given string.
                return Config.isThemeAvailable((String) obj);
            case 2:
                // Selector 2 is called only for its side effect and returns kotlin.Unit.INSTANCE.
                C0.y_2.f((C0.C_2) obj);
                return kotlin.Unit.INSTANCE;
            case 3:
                return ((KeyValue.Entry) obj).value;
            case 4: {
                // The cast is the branch's only work. For a C0.C_2 input it returns Unit with no
                // other effect.
                C0.C_2 it = (C0.C_2) obj;
                return kotlin.Unit.INSTANCE;
            }
            case 5:
                // Returns the key that Pointers.keyOf reports for the pointer.
                return Pointers.keyOf((Pointers.Pointer) obj);
            default: {
                // Selector 6 and any other value not listed, such as -1, land here and cast to
                // u2.c_2.
                u2.c_2 it2 = (u2.c_2) obj;
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
