/*
 * Holds a pack's name, whether its notice has loaded, and the notice text, which may be null.
 */
package settings

data class PackNoticeViewer(val packName: String, val loaded: Boolean, val text: String?)
