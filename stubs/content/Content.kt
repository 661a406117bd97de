// Stand-in for Jetpack Compose ui semantics under the renamed package `content` that some compiled-form files
// import: ContentBuilder is the SemanticsPropertyReceiver a semantics block gets (the same object as
// semantics.ContentBuilder), ContentHelper.setText is SemanticsPropertiesKt's `text = AnnotatedString(value)`.
package content

interface ContentBuilder : semantics.Stack

object ContentHelper {
    /** text = AnnotatedString(value) */
    @JvmStatic
    fun setText(builder: ContentBuilder, value: String) = builder.d("text", value)
}
