// Stand-in for Jetpack Compose's IdentityArraySet (androidx.compose.runtime.collection.IdentityArraySet) under its
// shortened compiled-form name R.b_2: the value type that IdentityArrayMap keeps per recompose scope. Members only
// as the callers use them.
package R;

public final class b_2<T> {
}
