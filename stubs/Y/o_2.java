// Stand-in for the Saver that Compose runtime-saveable's Saver(save, restore) builds (SaverKt$Saver$1), under its
// shortened compiled-form name Y.o_2: the stand-in's saveable.FunctionSaver, built from the save and restore lambdas.
package Y;

@SuppressWarnings({"rawtypes", "unchecked"})
public class o_2 extends saveable.FunctionSaver {
    public o_2(kotlin.jvm.functions.Function2 save, kotlin.jvm.functions.Function1 restore) {
        super(save, restore);
    }
}
