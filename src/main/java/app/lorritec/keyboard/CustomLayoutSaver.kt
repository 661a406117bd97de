/*
 * Builds the layout XML to export and then starts a file save. When invoked, it takes the current
 * layout text and rewrites the theme attribute on the <keyboard> tag. It then rewrites or strips
 * the keyboard-level style attributes, merges a custom theme if one is enabled, and injects the
 * short-swipe mappings. The finished XML goes into xmlOutput and the unwritten-mappings flag is
 * set. Both states are assigned before the file launcher is started.
 */
package app.lorritec.keyboard

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.customization.XmlLayoutExporter
import app.lorritec.keyboard.theme.LayoutThemeTransfer
import app.lorritec.keyboard.theme.ThemeProvider
import java.util.regex.Pattern

/**
 * Implements () -> Unit so an instance can be passed directly as a click or action callback.
 */
class CustomLayoutSaver(
    val context: Context,
    val layoutName: String,
    val customTagMap: Map<KeyGeometry, StyleMaps.StyleValue>,
    val themeName: String?,
    val themeProvider: ThemeProvider,
    val fileWriter: ManagedActivityResultLauncher<String, Uri?>,
    val layoutFlow: MutableState<String>,
    val customThemeEnabled: MutableState<Boolean>,
    val xmlOutput: MutableState<String>,
    val hasUnwrittenMappings: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        val mappings =
            ShortSwipeCustomizationManager.getInstance(context).getAllMappings()
        var xml = layoutFlow.value

        // Put the theme attribute on the <keyboard> tag.
        val normalizedLayoutName = ThemeNameUtils.normalizeTheme(layoutName)
        // A null normalized name leaves the theme attribute untouched.
        if (normalizedLayoutName != null) {
            val keyboardTag = KeyboardTagParser.findKeyboardTag(xml)
            if (keyboardTag != null) {
                // Attribute text of the tag with any match of the theme pattern removed, so
                // writing the new attribute cannot produce a duplicate.
                val existingName =
                    ThemeNameUtils.THEME_ATTR_PATTERN.replace(
                        keyboardTag.attributes,
                        "",
                    )

                // "none" drops the theme attribute and keeps the other attributes. Any other name
                // is placed first, e.g. dark gives ` theme="dark"` followed by the rest.
                val newName =
                    if (normalizedLayoutName == "none") {
                        existingName
                    } else {
                        " theme=\"$normalizedLayoutName\"$existingName"
                    }

                val newTag = """<keyboard$newName>"""
                val idx = keyboardTag.range

                // The tag range is inclusive, so the whole original tag is swapped for the rebuilt
                // one.
                xml = xml
                    .replaceRange(range = idx.first..
                        idx.last,
                        replacement = newTag,
                    )
            }
        }

        // Apply keyboard-level style tags.
        val styleTags = StyleMaps.compactStyles(customTagMap)
        if (styleTags != null) {
            // The tag is looked up again because the theme rewrite above may have changed its
            // length and position.
            val keyboardTag = KeyboardTagParser.findKeyboardTag(xml)
            if (keyboardTag != null) {
                var tail =
                    keyboardTag.attributes

                // Each style first loses its old attribute. A non-Value entry therefore removes
                // the attribute, and a Value entry replaces it.
                for ((tag, value) in styleTags) {
                    val name = tag.key

                    // Remove existing attribute if present.
                    tail = Pattern
                        .compile("""\s$name\s*=\s*("([^"]*)"|'([^']*)')""")
                        .matcher(tail)
                        .replaceAll("")

                    // Apply new value if set.
                    if (value is StyleMaps.StyleValue.Value) {
                        val formatted =
                            StyleMaps.formatStyleValue(
                                tag,
                                value.value,
                            )

                        // New attributes are prepended. With tail ` a="1"` and a formatted value
                        // 48 for name h, this gives ` h="48" a="1"`.
                        tail =
                            " $name=\"$formatted\"$tail"
                    }
                }

                val head = """<keyboard$tail>"""
                val idx = keyboardTag.range

                xml = xml
                    .replaceRange(range = idx.first..
                        idx.last,
                        replacement = head,
                    )
            }
        }

        // The custom theme is merged only when the toggle is on and a theme name is present.
        if (customThemeEnabled.value) {
            if (themeName != null) {
                xml = LayoutThemeTransfer.layoutXmlWithCustomTheme(
                    themeProvider,
                    xml,
                    themeName,
                )
            }
        }

        val result = XmlLayoutExporter.injectMappings(xml, mappings)
        xmlOutput.value = result.xml
        // True when at least one mapping could not be injected into the XML.
        hasUnwrittenMappings.value = result.notWritten.isNotEmpty()
        // The string is the suggested file name for the create-document request.
        fileWriter.launch("custom_layout.xml")
    }
}
