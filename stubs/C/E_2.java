// Stand-in for Jetpack Compose's LazyListMeasuredItem (androidx.compose.foundation.lazy.LazyListMeasuredItem) under
// its shortened compiled-form name C.E_2: e(scope, isLookingAhead) places the item. As in the Compose stand-in the
// lazy lists emit their items as views and nothing measures, so nothing makes one yet.
package C;

public interface E_2 {
    /** place(scope, isLookingAhead) */
    void e(u0.Z_2.a_2 scope, boolean isLookingAhead);
}
