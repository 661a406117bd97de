// Stand-in for Jetpack Compose's Dp (androidx.compose.ui.unit.Dp) under the renamed compiled-form name units.Dp, as
// Java code makes it: a boxed dp value that compares by its value.
package units;

public final class Dp implements Comparable<Dp> {
    public final float value;

    public Dp(float value) {
        this.value = value;
    }

    @Override
    public int compareTo(Dp other) {
        return Float.compare(value, other.value);
    }
}
