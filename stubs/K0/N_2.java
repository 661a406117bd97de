// Stand-in for an R8-outlined float helper of the compiled form under the name K0.N_2 that AuroraRaster calls:
// b(x, base, span, scale) is (base + span * x) * scale, e.g. a ray's reach from its column's brightness.
package K0;

public final class N_2 {
    private N_2() {}

    public static float b(float x, float base, float span, float scale) {
        return (base + span * x) * scale;
    }
}
