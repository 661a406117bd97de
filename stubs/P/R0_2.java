// Stand-in for Jetpack Compose's SnapshotMutationPolicy (androidx.compose.runtime.SnapshotMutationPolicy) under its
// shortened compiled-form name P.R0_2.
package P;

public interface R0_2<T> extends androidx.compose.runtime.SnapshotMutationPolicy<T> {
}
