// Stand-in for Jetpack Compose's SemanticsProperties (androidx.compose.ui.semantics.SemanticsProperties) under its
// shortened compiled-form name C0.v_2: the property keys, named as SemanticsPropertyReceiver keeps them.
package C0

object v_2 {
    /** SemanticsProperties.StateDescription */
    @JvmField val b_4: Any = "stateDescription"

    /** SemanticsProperties.InvisibleToUser (a Unit value) */
    @JvmField val m: Any = "invisibleToUser"

    /** SemanticsProperties.Text */
    @JvmField val u = B_2<List<androidx.compose.ui.text.AnnotatedString>>("Text")

    /** SemanticsProperties.HorizontalScrollAxisRange */
    @JvmField val o = B_2<Any>("HorizontalScrollAxisRange")

    /** SemanticsProperties.VerticalScrollAxisRange */
    @JvmField val p = B_2<Any>("VerticalScrollAxisRange")

    /** SemanticsProperties.PaneTitle */
    @JvmField val d_4 = B_2<String>("PaneTitle")

    /** SemanticsProperties.ProgressBarRangeInfo */
    @JvmField val B = B_2<Any>("ProgressBarRangeInfo")

    /** SemanticsProperties.ToggleableState */
    @JvmField val c_4 = B_2<Any>("ToggleableState")

    /** SemanticsProperties.Selected */
    @JvmField val A = B_2<Boolean>("Selected")

    /** SemanticsProperties.Role */
    @JvmField val s = B_2<RoleValue>("Role")

    /** SemanticsProperties.ContentDescription */
    @JvmField val a_4 = B_2<List<String>>("ContentDescription")

    /** SemanticsProperties.EditableText */
    @JvmField val x = B_2<androidx.compose.ui.text.AnnotatedString>("EditableText")

    /** SemanticsProperties.Password */
    @JvmField val C = B_2<Any>("Password")

    /** SemanticsProperties.TextSelectionRange */
    @JvmField val y = B_2<TextRangeValue>("TextSelectionRange")

    /** SemanticsProperties.Focused */
    @JvmField val k = B_2<Boolean>("Focused")
}
