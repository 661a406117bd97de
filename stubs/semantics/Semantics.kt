// Stand-in for Jetpack Compose ui semantics under the renamed package `semantics` that some compiled-form files
// import: ContentBuilder and Stack are the SemanticsPropertyReceiver (androidx.compose.ui.semantics) that a
// semantics block gets, SemanticsModifiers.withSemantics is Modifier.semantics, ContentHelper holds the
// SemanticsPropertiesKt setters (heading, role, collapse, expand) that the blocks call.
package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role

interface ContentBuilder : C0.C_2 {
    /** set(key, value): a semantics property by its key */
    fun set(key: SemanticsKey, value: Any?) = d(key.name, value)
}

interface Stack : ContentBuilder

class SemanticsKey(val name: String) {
    override fun toString() = name
}

object SemanticsModifiers {
    /** Modifier.semantics(mergeDescendants, properties) */
    @JvmStatic
    fun withSemantics(modifier: androidx.compose.ui.e_2, mergeDescendants: Boolean, properties: Function1<*, *>) =
        C0.o_2.b(modifier, mergeDescendants, properties)
}

object ContentHelper {
    /** heading() */
    @JvmStatic
    fun configure(builder: ContentBuilder) = (builder as SemanticsPropertyReceiver).heading()

    /** role = Role(value) */
    @JvmStatic
    fun setRole(builder: ContentBuilder, value: Int) {
        (builder as SemanticsPropertyReceiver).role = C0.i_2(value) as androidx.compose.ui.semantics.Role
    }

    /** collapse(label, action) */
    @JvmStatic
    fun collapse(builder: ContentBuilder, label: String?, action: Function0<*>) = builder.d("collapse", label to action)

    /** expand(label, action) */
    @JvmStatic
    fun expand(builder: ContentBuilder, label: String?, action: Function0<*>) = builder.d("expand", label to action)
}
