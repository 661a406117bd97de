/*
 * Adapts a contraction manager to a one-argument function whose lookup depends on kind. The
 * argument must be a String, or the cast throws.
 */
package decode;

import app.lorritec.keyboard.ContractionManager;
import kotlin.jvm.functions.Function1;

public final class ContractionLookup implements Function1 {
    public final ContractionManager $contractions;
    public final int kind;

    public ContractionLookup(ContractionManager contractionManager, int i) {
        this.kind = i;
        this.$contractions = contractionManager;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 asks for paired contractions, and every other kind falls through to the
        // non-paired mapping.
        switch (this.kind) {
            case 0:
                return this.$contractions.getPairedContractions((String) obj);
        }
        return this.$contractions.getNonPairedMapping((String) obj);
    }
}
