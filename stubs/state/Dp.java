// Stand-in for Jetpack Compose's structuralEqualityPolicy (androidx.compose.runtime) under the renamed holder
// state.Dp: DEFAULT is the policy a state made with mutableStateOf gets when none is given.
package state;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.StateKt;

public final class Dp {
    private Dp() {}

    public static final SnapshotMutationPolicy<Object> DEFAULT = StateKt.structuralEqualityPolicy();
}
