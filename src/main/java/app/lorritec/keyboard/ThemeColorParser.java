/*
 * Parses a theme's key style from string values returned by a lookup function: one number for each
 * KeyGeometry entry, plus five named colors. A value that is present but fails to parse is skipped
 * and adds a message to the caller's list naming the section and the raw key="value" pair. The
 * result is a KeyStyle, or null when nothing at all parsed.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.ThemeValues;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ThemeColorParser {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        kotlin.enums.EnumEntries<KeyGeometry> entries = KeyGeometry.ENTRIES;
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        java.util.Iterator it = entries.iterator();
        while (it.hasNext()) {
            list.add(((KeyGeometry) it.next()).key);
        }
        CollectionsKt.plus(list, CollectionsKt.listOf(new String[]{"key_background", "key_background_pressed", "key_border_color", "key_label_color", "key_label_color_pressed"}));
    }

    /**
     * str only labels error messages. When lookup gives null for a key, that key is skipped
     * without any message.
     */
    public static KeyStyle parseThemeColors(String str, Function1<? super String, String> lookup, List<String> list) {
        // LinkedHashMap keeps entries in KeyGeometry.ENTRIES order.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        kotlin.enums.EnumEntries<KeyGeometry> entries = KeyGeometry.ENTRIES;
        java.util.Iterator it = entries.iterator();
        while (it.hasNext()) {
            KeyGeometry keyGeometry = (KeyGeometry) it.next();
            String str2 = lookup.invoke(keyGeometry.key);
            if (str2 != null) {
                // The parsed number is stored as a Float, whatever Number type parseStyleValue
                // returns.
                Number fParseStyleValue = StyleMaps.parseStyleValue(keyGeometry, str2);
                if (fParseStyleValue != null) {
                    linkedHashMap.put(keyGeometry, Float.valueOf(fParseStyleValue.floatValue()));
                } else {
                    list.add(D1.v_2.d("<", str, "> ").append(keyGeometry.key).append("=\"").append(str2).append("\"").toString());
                }
            }
        }
        Integer numParseThemeColor = parseThemeColor(lookup, list, str, "key_background");
        Integer numParseThemeColor2 = parseThemeColor(lookup, list, str, "key_background_pressed");
        Integer numParseThemeColor3 = parseThemeColor(lookup, list, str, "key_border_color");
        Integer numParseThemeColor4 = parseThemeColor(lookup, list, str, "key_label_color");
        Integer numParseThemeColor5 = parseThemeColor(lookup, list, str, "key_label_color_pressed");
        KeyStyle keyStyle = new KeyStyle(linkedHashMap, numParseThemeColor, numParseThemeColor2, numParseThemeColor3, numParseThemeColor4, numParseThemeColor5);
        // Messages already added to list stay there even when null is returned because nothing
        // parsed.
        if (linkedHashMap.isEmpty() && numParseThemeColor == null && numParseThemeColor2 == null && numParseThemeColor3 == null && numParseThemeColor4 == null && numParseThemeColor5 == null) {
            return null;
        }
        return keyStyle;
    }

    /**
     * Returns null both for a missing key, silently, and for an unparsable color, which also adds
     * a message. For example, if parseColor rejects value v for key_border_color in section s, the
     * message is <s> key_border_color="v".
     */
    public static final Integer parseThemeColor(Function1<? super String, String> function1, List<String> list, String str, String str2) {
        String strInvoke = function1.invoke(str2);
        if (strInvoke == null) {
            return null;
        }
        Integer color = ThemeValues.INSTANCE.parseColor(strInvoke);
        if (color == null) {
            list.add(StringBuilders.of("<", str, "> ", str2, "=\"").append(strInvoke).append("\"").toString());
        }
        return color;
    }
}
