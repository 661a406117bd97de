package app.lorritec.keyboard;

public final class ScaledValueCallback implements Y3.l_2 {
    public final Y3.l_2 delegate;
    public final d4.e_2 converter;
    public final float scale;

    public ScaledValueCallback(Y3.l_2 function1, d4.e_2 range, float f) {
        this.delegate = function1;
        this.converter = range;
        this.scale = f;
    }

    /**
     * The incoming Float goes through snapToStep with the stored range and scale before the
     * delegate sees it.
     */
    @Override
    public final Object invoke(Object obj) {
        this.delegate.invoke(ThemeEditorSections.snapToStep((Float) obj, this.converter, this.scale));
        return kotlin.Unit.INSTANCE;
    }
}
