/*
 * Value type pairing an editor's package name, field id and typeNull flag.
 */
package app.lorritec.keyboard

data class EditorRef(
    val packageName: String?,
    val fieldId: Int,
    val typeNull: Boolean,
)
