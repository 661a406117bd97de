/*
 * Draws a left-pointing arrow icon. The vector is built the first time it is needed and kept in
 * the static LeftArrowCache.icon, so later calls find it there. The object is a stateless
 * singleton called through Function2 with a Composer and a changed-bits int, and FaqComposables
 * wraps INSTANCE as backIcon.
 */
package app.lorritec.settings;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import colorspace.ColorDefaults;
import colorspace.SolidBrush;
import icons.LeftArrowCache;
import app.drag.Icon2;
import runtime.Composer;
import vector.ImageVector;
import vector.PathNode;
import vector.VectorDefaults;

import java.util.ArrayList;

/** Left arrow icon, built once and cached. */
public final class BackIconContent implements Function2 {
    public static final BackIconContent INSTANCE = new BackIconContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The untyped overload unboxes the second argument through Number, so any boxed integer
        // works; a first argument that is not a Composer fails the cast.
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // When $changed masked with 11 equals 2 (for example $changed 2, but not 3 or 6) and
        // $composer.y() returns true, only $composer.e() runs and nothing is built or drawn.
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            ImageVector imageVector = LeftArrowCache.icon;
            // Null here means no earlier call stored a vector, so the path is built and written to
            // the cache at the end of this block.
            if (imageVector == null) {
                ImageVector.Builder builder = new ImageVector.Builder("AutoMirrored.Filled.KeyboardArrowLeft", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                int fillType = VectorDefaults.defaultFillType;
                SolidBrush brush = new SolidBrush(ColorDefaults.defaultColor);
                ArrayList nodes = new ArrayList<>(32);
                // The points trace a closed outline: from 15.41,16.59 to 10.83,12, a relative step
                // to 15.41,7.41, then 14,6, relative steps to 8,12 and 14,18, and a last step of
                // 1.41,-1.41 back to 15.41,16.59.
                nodes.add(new PathNode.MoveTo(15.41f, 16.59f));
                nodes.add(new PathNode.LineTo(10.83f, 12.0f));
                nodes.add(new PathNode.RelativeLineTo(4.58f, -4.59f));
                nodes.add(new PathNode.LineTo(14.0f, 6.0f));
                nodes.add(new PathNode.RelativeLineTo(-6.0f, 6.0f));
                nodes.add(new PathNode.RelativeLineTo(6.0f, 6.0f));
                nodes.add(new PathNode.RelativeLineTo(1.41f, -1.41f));
                nodes.add(PathNode.Close.INSTANCE);
                ImageVector.Builder.a(builder, nodes, brush, null, 1.0f, 0, 2, 14336);
                imageVector = builder.build();
                LeftArrowCache.icon = imageVector;
            }
            Icon2.b(imageVector, ComposeHelpers.getString2($composer, 2131821780), null, 0L, $composer, 0, 12);
        }
        return Unit.INSTANCE;
    }
}
