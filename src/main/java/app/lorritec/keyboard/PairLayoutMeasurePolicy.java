/*
 * Measure policy that uses only the first two measurables; fewer than two throws
 * IndexOutOfBoundsException. KeyboardMode ordinal 1 gives each an equal share of the width minus
 * spacing, while ordinals 0 and 2 give each the full width. Both paths pass the width, a computed
 * second size and a placement object to scope.Y.
 */
package app.lorritec.keyboard;

import java.util.List;
import kotlin.collections.MapsKt;

public final class PairLayoutMeasurePolicy implements u0.F_2 {
    public final float spacing;
    public final KeyboardMode arrangement;

    @Override
    public final u0.G_2 b(u0.H_2 scope, List<? extends u0.E_2> measurables, long constraints) {
        int width = Q0.a_2.i(constraints);
        int spacingPx = scope.u0(this.spacing);
        int ordinal = this.arrangement.ordinal();
        // Ordinals 0 and 2 both fall through to the stacked path below. Any ordinal above 2 throws
        // kotlin.NoWhenBranchMatchedException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            } else {
                // For example, width 300 and spacingPx 12 give (300 - 12) / 2 = 144 each; width 10
                // with spacingPx 20 gives -5, which is clamped to 0.
                int playerScore = (width - spacingPx) / 2;
                int minRowHeight = playerScore < 0 ? 0 : playerScore;

                u0.Z_2 first = measurables.get(0).l(Q0.b_2.b(minRowHeight, minRowHeight, 0, 12));
                u0.Z_2 second = measurables.get(1).l(Q0.b_2.b(minRowHeight, minRowHeight, 0, 12));

                // For example, f values 40 and 60 with Q0.a_2.j(constraints) at 0 give 60 here,
                // while the stacked path below gives 100.
                int leagueSeasonId = Math.max(Q0.a_2.j(constraints), Math.max(first.f, second.f));
                return scope.Y(width, leagueSeasonId, MapsKt.emptyMap(), new RowLayoutMeasure(first, leagueSeasonId, second, minRowHeight, spacingPx));
            }
        }

        u0.Z_2 first = measurables.get(0).l(Q0.b_2.b(width, width, 0, 12));
        u0.Z_2 second = measurables.get(1).l(Q0.b_2.b(width, width, 0, 12));
        int leagueSeasonId = Math.max(Q0.a_2.j(constraints), first.f + second.f);
        return scope.Y(width, leagueSeasonId, MapsKt.emptyMap(), new I2.c_2(first, 6, second));
    }

    public PairLayoutMeasurePolicy(float spacing, KeyboardMode arrangement) {
        this.spacing = spacing;
        this.arrangement = arrangement;
    }
}
