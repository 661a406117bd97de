/*
 * A single Function1 type serves five different lookups, chosen by the kind fixed at construction.
 * Each lookup casts target and the argument, then returns the callee's result directly.
 */
package app.lorritec.keyboard;

import android.view.View;

import org.xmlpull.v1.XmlPullParser;
import kotlin.jvm.functions.Function1;

public final class DelegatingCallback implements Function1 {
    public final int kind;
    public final Object target;

    public DelegatingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        // kind fixes the cast of target. 0 is StringSource, 1 is LorriTecService, 2 is
        // KeyboardData, 3 is XmlPullParser, and any other value is WordPredictor. A mismatch
        // throws ClassCastException.
        switch (kind) {
            // Resolves the ResourceText's resId with an empty format-argument array.
            case 0: { int id = ((j2.ResourceText) value).resId; byte size = 0; Object[] args = new Object[size]; return ((StringSource) target).get(id, args); }
            case 1: { result = LorriTecService.applyToView((LorriTecService) target, (View) value); return result; }
            case 2: { result = Keyboard2View.findKey((KeyboardData) target, (KeyValue) value); return result; }
            // Passing a null namespace makes the parser match the attribute by name only, so the
            // argument is the attribute's local name.
            case 3: { result = ((XmlPullParser) target).getAttributeValue((String) null, (String) value); return result; }
            default:
                result = WordPredictor.lookupWord((WordPredictor) target, (String) value);
                return result;
        }
    }
}
