/*
 * Lists the glyphs an action button can show, each paired with its theme XML name; byXmlName
 * returns null for an unknown name.
 */
package app.lorritec.keyboard.theme

/** Glyph vocabulary for the action-panel buttons, keyed by XML name. */
enum class ActionGlyph(val xmlName: String) {
    ARROW("arrow"),
    SEARCH("search"),
    SEND("send"),
    SEND_OUTLINE("send_outline"),
    NEXT("next"),
    PREVIOUS("previous"),
    DONE("done"),
    RETURN("return"),
    ARROW_UP("arrow_up");

    companion object {
        fun byXmlName(name: String): ActionGlyph? = entries.find { it.xmlName == name }
    }
}
