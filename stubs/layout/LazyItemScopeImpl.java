// Stand-in for Jetpack Compose foundation's LazyItemScopeImpl (androidx.compose.foundation.lazy) under the renamed
// compiled-form name layout.LazyItemScopeImpl: the scope a section card hands its content; the content only casts it.
package layout;

public class LazyItemScopeImpl {
}
