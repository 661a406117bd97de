// Stand-in for androidx.core's TypedArrayUtils (androidx.core.content.res) under its renamed compiled-form name
// app.xml.XmlAttributes: hasAttribute tells whether the XML element sets the android: attribute.
package app.xml

import org.xmlpull.v1.XmlPullParser

object XmlAttributes {
    @JvmStatic
    fun hasAttribute(parser: XmlPullParser, attrName: String): Boolean =
        parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null
}
