/*
 * Reads a float from a TypedArray only when XmlAttributes.hasAttribute reports the named attribute
 * on the parser; otherwise returns the default. Each read ORs the array's changing-configuration
 * flags into config.
 */
package app.dalrelia

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.xml.XmlAttributes

data class AndroidVectorParser(
    val xmlParser: XmlResourceParser,
    var config: Int = 0,
) {

    fun readFloat(
        array: TypedArray,
        attributeName: String,
        index: Int,
        defaultValue: Float,
    ): Float {
        var value = defaultValue

        if (XmlAttributes.hasAttribute(xmlParser, attributeName)) {
            value = array.getFloat(index, value)
        }

        // Flags are merged even when the attribute is absent.
        addConfig(array.changingConfigurations)

        return value
    }

    fun addConfig(config: Int) {
        // OR only adds bits; config never loses one here.
        this.config = this.config or config
    }
}
