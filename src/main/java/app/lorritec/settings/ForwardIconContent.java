/*
 * Draws a right-pointing arrow icon. The vector is built on first use and cached in the static
 * RightArrowCache.icon. The steps match BackIconContent, except that each absolute x becomes 24
 * minus x and each relative x is negated. FaqComposables wraps INSTANCE as forwardIcon.
 */
package app.lorritec.settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import icons.RightArrowCache;
import app.drag.Icon2;
import runtime.Composer;
import vector.ImageVector;
import vector.PathNode;
import vector.VectorDefaults;

import java.util.ArrayList;

/** Right arrow icon, built once and cached. */
public final class ForwardIconContent implements Function2 {
    public static final ForwardIconContent INSTANCE = new ForwardIconContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // Only masked value 2 together with $composer.y() returning true skips the work, and in
        // that case the cache is neither read nor written.
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            ImageVector imageVector = RightArrowCache.icon;
            // A stored vector is reused as is; only a null cache causes this class to build one.
            if (imageVector == null) {
                ImageVector.Builder builder = new ImageVector.Builder("AutoMirrored.Filled.KeyboardArrowRight", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                int fillType = VectorDefaults.defaultFillType;
                SolidBrush brush = new SolidBrush(ColorDefaults.defaultColor);
                ArrayList nodes = new ArrayList<>(32);
                // Outline: 8.59,16.59 to 13.17,12, to 8.59,7.41, to 10,6, relative steps to 16,12
                // and 10,18, then -1.41,-1.41 back to the start point.
                nodes.add(new PathNode.MoveTo(8.59f, 16.59f));
                nodes.add(new PathNode.LineTo(13.17f, 12.0f));
                nodes.add(new PathNode.LineTo(8.59f, 7.41f));
                nodes.add(new PathNode.LineTo(10.0f, 6.0f));
                nodes.add(new PathNode.RelativeLineTo(6.0f, 6.0f));
                nodes.add(new PathNode.RelativeLineTo(-6.0f, 6.0f));
                nodes.add(new PathNode.RelativeLineTo(-1.41f, -1.41f));
                nodes.add(PathNode.Close.INSTANCE);
                ImageVector.Builder.a(builder, nodes, brush, null, 1.0f, 0, 2, 14336);
                imageVector = builder.build();
                RightArrowCache.icon = imageVector;
            }
            Icon2.b(imageVector, ComposeHelpers.getString2($composer, 2131821776), null, 0L, $composer, 0, 12);
        }
        return Unit.INSTANCE;
    }
}
