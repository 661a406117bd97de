// Stand-in for Jetpack Compose's ActualAndroid_androidKt (androidx.compose.runtime, where createSnapshotMutableState
// lives) under its shortened compiled-form name P.a_2: b is read before a mutable state is made.
package P;

public final class a_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
