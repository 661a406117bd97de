/*
 * The id given at construction decides which named stroke icon invoke returns from StrokeIcons on
 * every call.
 */
package factories;

import kotlin.jvm.functions.Function0;

/**
 * Icons of IconRegistry, built when first read: 2 save, 3 more, 4 the calibration, 5 help.
 */
public final class ValueFactory implements Function0 {
    public final int id;

    public ValueFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // The ids start at 2; any id not listed here, 1 included, fails on first read instead of
        // showing the wrong icon.
        switch (id) {
            case 2:
                return icons.StrokeIcons.of("LorriTecIcons.Save");
            case 3:
                return icons.StrokeIcons.of("LorriTecIcons.MoreVert");
            case 4:
                return icons.StrokeIcons.of("LorriTecIcons.Tune");
            case 5:
                return icons.StrokeIcons.of("LorriTecIcons.Help");
            // The message carries the bad id, so the log shows which registry entry asked for it.
            default:
                throw new IllegalArgumentException("no icon " + id);
        }
    }
}
