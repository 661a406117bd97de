// Stand-in for Jetpack Compose ui semantics under the renamed package `content` that some compiled-form files
// import: ContentBuilder is the SemanticsPropertyReceiver a semantics block gets (the same object as
// semantics.ContentBuilder), ContentHelper.setText is SemanticsPropertiesKt's `text = AnnotatedString(value)`,
// configure is heading() as in semantics.ContentHelper.
package content

interface ContentBuilder : semantics.Stack

object ContentHelper {
    /** text = AnnotatedString(value) */
    @JvmStatic
    fun setText(builder: ContentBuilder, value: String) = builder.d("text", value)

    /** heading(), as semantics.ContentHelper.configure */
    @JvmStatic
    fun configure(builder: ContentBuilder) = semantics.ContentHelper.configure(builder)

    /** A second property set with no value, kept on the builder under its own name. */
    @JvmStatic
    fun configureExtra(builder: ContentBuilder) = builder.d("configureExtra", Unit)

    /** heading(), which an expandable header's semantics set before its expand or collapse action */
    @JvmStatic
    fun prepare(builder: ContentBuilder) = semantics.ContentHelper.configure(builder)

    /** collapse(label, action): the action of a header that is open */
    @JvmStatic
    fun setEnabledAction(builder: ContentBuilder, label: String?, action: Function0<*>) =
        semantics.ContentHelper.collapse(builder, label, action)

    /** expand(label, action): the action of a header that is folded */
    @JvmStatic
    fun setDisabledAction(builder: ContentBuilder, label: String?, action: Function0<*>) =
        semantics.ContentHelper.expand(builder, label, action)
}

/** The same heading() helper under the name ContentSetup that Ok.kt imports. */
object ContentSetup {
    @JvmStatic
    fun configure(builder: ContentBuilder) = ContentHelper.configure(builder)
}
