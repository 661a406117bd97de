// Stand-in for Jetpack Compose ui semantics (semantics, clearAndSetSemantics, contentDescription, stateDescription,
// heading, role, liveRegion, selected, testTagsAsResourceId, Role, LiveRegionMode): the properties are gathered
// and the description is put on the emitted view.
package androidx.compose.ui.semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.SemanticsElement

/**
 * Keeps each property in a string-keyed map, from which the description and test tag are read
 * back; an unset property reads as a fixed default here, where Compose throws on any read.
 */
class SemanticsPropertyReceiver : content.ContentBuilder {
    internal val values = HashMap<String, Any?>()
    internal val descriptionOrNull: String? get() = values["contentDescription"] as String?
    internal val testTagOrNull: String? get() = values["testTag"] as String?
    override fun d(key: Any?, value: Any?) { values[key.toString()] = value }
}

var SemanticsPropertyReceiver.contentDescription: String
    get() = values["contentDescription"] as String? ?: ""
    set(v) { values["contentDescription"] = v }

var SemanticsPropertyReceiver.stateDescription: String
    get() = values["stateDescription"] as String? ?: ""
    set(v) { values["stateDescription"] = v }

var SemanticsPropertyReceiver.role: Role
    get() = values["role"] as Role? ?: Role.Button
    set(v) { values["role"] = v }

var SemanticsPropertyReceiver.liveRegion: LiveRegionMode
    get() = values["liveRegion"] as LiveRegionMode? ?: LiveRegionMode.Polite
    set(v) { values["liveRegion"] = v }

var SemanticsPropertyReceiver.selected: Boolean
    get() = values["selected"] as Boolean? ?: false
    set(v) { values["selected"] = v }

var SemanticsPropertyReceiver.testTagsAsResourceId: Boolean
    get() = values["testTagsAsResourceId"] as Boolean? ?: false
    set(v) { values["testTagsAsResourceId"] = v }

var SemanticsPropertyReceiver.testTag: String
    get() = values["testTag"] as String? ?: ""
    set(v) { values["testTag"] = v }

fun SemanticsPropertyReceiver.heading() {
    values["heading"] = true
}

fun SemanticsPropertyReceiver.onClick(label: String? = null, action: (() -> Boolean)?) {
    values["onClick"] = action
}

fun SemanticsPropertyReceiver.disabled() {
    values["disabled"] = true
}

/**
 * mergeDescendants is ignored here, whereas Compose merges the descendants' semantics into this
 * node when it is true.
 */
fun Modifier.semantics(mergeDescendants: Boolean = false, properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this.then(SemanticsElement(false, properties))

fun Modifier.clearAndSetSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier =
    this.then(SemanticsElement(true, properties))

@JvmInline
value class Role private constructor(val value: Int) {
    companion object {
        val Button = Role(0)
        val Checkbox = Role(1)
        val Switch = Role(2)
        val RadioButton = Role(3)
        val Tab = Role(4)
        val Image = Role(5)
        val DropdownList = Role(6)
    }
}

@JvmInline
value class LiveRegionMode private constructor(val value: Int) {
    companion object {
        val Polite = LiveRegionMode(0)
        val Assertive = LiveRegionMode(1)
    }
}
