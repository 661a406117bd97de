// Stand-in for Jetpack Compose's MeasurePolicy (androidx.compose.ui.layout.MeasurePolicy) under its shortened
// compiled-form name u0.F_2: b(scope, measurables, constraints) is measure, the constraints packed (Q0.a_2).
package u0;

public interface F_2 {
    G_2 b(H_2 scope, java.util.List<? extends E_2> measurables, long constraints);
}
