// Stand-in for Jetpack Compose's Measurable (androidx.compose.ui.layout.Measurable) under its shortened
// compiled-form name u0.E_2: l(constraints) measures it under the packed constraints (Q0.a_2). As in the Compose
// stand-in nothing measures, so nothing implements it yet.
package u0;

public interface E_2 {
    /** measure(constraints) */
    Z_2 l(long constraints);
}
