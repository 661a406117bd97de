/*
 * Appends SVG-style path strings to one shared l0.d_2.a_2 builder: each call passes the nodes from
 * l_2.a and a new Q_2(s_2.b) brush to l0.d_2.a_2.a, either as fill or as stroke. No state is held
 * beyond the builder.
 */
package icons;

import colorspace.Q_2;
import colorspace.s_2;

import java.util.List;

import app.style.g_2;
import app.style.l_2;

public final class IconPathBuilder {
    public final l0.d_2.a_2 builder;

    public IconPathBuilder(l0.d_2.a_2 vectorBuilder) {
        builder = vectorBuilder;
    }

    public final void addFillPath(String svgPath) {
        List<g_2> nodes = l_2.a(svgPath);
        Q_2 brush = new Q_2(s_2.b);
        l0.d_2.a_2.a(builder, nodes, brush, null, 0.0f, 0, 0, 16374);
    }

    public final void addStrokePath(String svgPath, float strokeWidth) {
        List<g_2> nodes = l_2.a(svgPath);
        Q_2 brush = new Q_2(s_2.b);
        // Fill slot is null and the brush sits in the stroke slot, the same arguments the
        // providers pass inline with width 2.
        l0.d_2.a_2.a(builder, nodes, null, brush, strokeWidth, 1, 1, 15454);
    }

    /** addFillPath under the name other callers use. */
    public final void fillPath(String svgPath) {
        addFillPath(svgPath);
    }

    /** addStrokePath under the name other callers use. */
    public final void strokePath(String svgPath, float strokeWidth) {
        addStrokePath(svgPath, strokeWidth);
    }
}
