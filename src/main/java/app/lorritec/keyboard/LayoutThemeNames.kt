@file:JvmMultifileClass
@file:JvmName("ThemeChoiceUiKt")

package app.lorritec.keyboard

import android.util.Xml
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecXml
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * The theme a layout names itself (the `theme` attribute of its `<keyboard>` element). Only custom
 * layouts carry one; built-in and system entries give null.
 */
val LayoutsPreference.Layout.declaredThemeName: String?
    get() = (this as? LayoutsPreference.CustomEntry)?.let { it.data?.theme ?: ThemeNameUtils.extractThemeAttr(it.xml) }

/** The `<theme>` element inside a custom layout's XML, or null when it has none. */
val LayoutsPreference.Layout.embeddedTheme: ThemeSpec?
    get() {
        val xml = (this as? LayoutsPreference.CustomEntry)?.xml ?: return null
        return try {
            val parser = Xml.newPullParser().apply { setInput(StringReader(xml)) }
            var attributes: Map<String, String>? = null
            val groups = HashMap<String, Map<String, String>>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                val attrs = (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
                when {
                    attributes == null && parser.name == ThemeSpecXml.TAG && parser.depth == 2 -> attributes = attrs
                    attributes != null && parser.depth == 3 &&
                        (parser.name == ThemeSpecXml.LIGHT_TAG || parser.name == ThemeSpecXml.DARK_TAG) -> groups[parser.name] = attrs
                    attributes != null && parser.depth <= 2 -> break
                }
            }
            attributes?.let { ThemeSpecXml.parse(it, groups[ThemeSpecXml.LIGHT_TAG], groups[ThemeSpecXml.DARK_TAG], ArrayList()) }
        } catch (e: Exception) {
            null
        }
    }

/** The theme each built-in layout declares, by layout name: none of the bundled layouts names one. */
val builtInLayouts: Map<String, String> = emptyMap()
