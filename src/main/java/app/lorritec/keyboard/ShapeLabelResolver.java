/*
 * Composable function object that returns the localized label for a LookPreviewShape, reading a
 * string resource inside its own replaceable group.
 */
package app.lorritec.keyboard;

import B0.StringResources_androidKt;
import kotlin.NoWhenBranchMatchedException;
import P.Composer;
import kotlin.jvm.functions.Function3;

import app.lorritec.keyboard.theme.LookPreviewShape;

/** Resolves the display label of a preview shape. */
public final class ShapeLabelResolver implements Function3 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final ShapeLabelResolver INSTANCE = new ShapeLabelResolver();

    @Override
    public final Object invoke(Object value, Object composerValue, Object changed) {
        LookPreviewShape lookPreviewShape = (LookPreviewShape) value;
        Composer composer = (Composer) composerValue;
        // startReplaceableGroup and endReplaceableGroup must stay paired on every normal return;
        // the default branch throws before the end call.
        composer.startReplaceableGroup(-552757848);
        int i2;
        // Each of the five shapes maps to one string resource. A null shape makes the switch throw
        // NullPointerException, and the default is reached only by a constant not listed here.
        switch (lookPreviewShape) {
            case NONE:
                i2 = R.string.tribute_shape_none;
                break;
            case BUBBLE:
                i2 = R.string.tribute_shape_bubble;
                break;
            case BALLOON:
                i2 = R.string.tribute_shape_balloon;
                break;
            case COLUMN:
                i2 = R.string.tribute_shape_column;
                break;
            case PLATE:
                i2 = R.string.tribute_shape_plate;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String p = StringResources_androidKt.stringResource(composer, i2);
        composer.endReplaceableGroup();
        return p;
    }
}
