// Stand-in for Jetpack Compose's Constraints (androidx.compose.ui.unit.Constraints) boxed, under the compiled form's
// name unit.Constraints: value is the packed constraints (Q0.a_2).
package unit;

public final class Constraints {
    public final long value;

    public Constraints(long value) {
        this.value = value;
    }
}
