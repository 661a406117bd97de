// Stand-in for Jetpack Compose's Measurable (androidx.compose.ui.layout.Measurable) under the compiled form's name
// layout.MeasurableItem: measure(constraints) is u0.E_2's l, the placeable as layout.ThemeXml. As in the Compose
// stand-in nothing measures, so nothing implements it yet.
package layout;

public interface MeasurableItem extends u0.E_2 {
    default ThemeXml measure(long constraints) {
        return (ThemeXml) l(constraints);
    }
}
