/*
 * Pulls typed fields out of gson theme objects, returning null instead of throwing when a field is
 * absent or holds another type. parseThemes keeps only array entries that have a string id, and
 * readName falls back to that id. readCustomThemes and failed both build sections that hold no
 * themes and a single unreadable custom_themes entry. stringField and longField repeat readString
 * and readLong.
 */
package j2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import kotlin.text.Regex;
import kotlin.collections.CollectionsKt;

/** Reads theme fields from theme JSON. */
public final class ThemeJson {
    /**
     * Matches runs of ASCII letters, digits, underscores and hyphens.
     */
    public static final Regex idPattern = new Regex("[A-Za-z0-9_-]+");
    /**
     * The seventeen color key names, in this fixed list order.
     */
    public static final List<String> themeColorKeys = CollectionsKt.listOf(new String[]{"keyDefault", "keyActivated", "keyLocked", "keyModifier", "keySpecial", "keyLabel", "keySubLabel", "keySecondaryLabel", "keyBorder", "keyBorderActivated", "swipeTrail", "ripple", "suggestionText", "suggestionBackground", "suggestionHighConfidence", "keyboardBackground", "keyboardSurface"});

    public static final String readId(JsonObject theme) {
        // Uses getAsString, so a numeric id would come back as its text; parseThemes only lets
        // through records whose id is a string.
        return theme.get("id").getAsString();
    }

    /** Reads a whole-number field; null if missing, not a number or out of long range. */
    public static final Long readLong(JsonObject theme, String key) {
        JsonPrimitive jsonPrimitive;
        JsonElement element = theme.get(key);
        if (element == null) {
            return null;
        } else {
            // Arrays, objects and JSON null all end in a null result here, rather than failing in
            // getAsJsonPrimitive.
            if (!(element instanceof JsonPrimitive)) {
                element = null;
            }
            if (element == null) {
                return null;
            }
            jsonPrimitive = element.getAsJsonPrimitive();
        }
        if (!jsonPrimitive.isNumber()) {
            return null;
        }
        // Number types other than BigDecimal are rebuilt from their text, so "1e2" becomes exactly
        // 100.
        BigDecimal bigDecimal = jsonPrimitive.getAsNumber() instanceof BigDecimal ? (BigDecimal) jsonPrimitive.getAsNumber() : new BigDecimal(jsonPrimitive.getAsString());

        try {
            // longValueExact accepts 12.0 as 12 but throws on 12.5 or on anything past
            // Long.MAX_VALUE, and the catch turns that into null.
            return Long.valueOf(bigDecimal.longValueExact());
        } catch (ArithmeticException unused) {
            return null;
        }
    }

    public static final String readName(JsonObject theme) {
        String readString = readString(theme, "name");
        // A theme {"id":"a","name":7} reads as "a", because a name that is not a string counts as
        // missing.
        return readString == null ? readId(theme) : readString;
    }

    /**
     * Parses a JSON array of themes, keeping only objects with a string id; null if the input is
     * null, not an array or unreadable.
     */
    public static final ArrayList<JsonObject> parseThemes(String json) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed text makes parseString throw, and the catch below turns that into null
            // rather than an empty list.
            JsonElement themes = JsonParser.parseString(json);
            if (!(themes instanceof JsonArray)) {
                return null;
            }
            JsonArray themesArray = themes.getAsJsonArray();
            ArrayList<JsonObject> arrayList = new ArrayList<>();
            for (JsonElement e : themesArray) {
                JsonObject jsonObject = e instanceof JsonObject ? e.getAsJsonObject() : null;
                // For [{"id":"a"},{"id":3},5] only the first entry survives: 3 is not a string and
                // 5 is not an object.
                if (jsonObject != null && readString(jsonObject, "id") == null) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    arrayList.add(jsonObject);
                }
            }
            return arrayList;
        } catch (Exception unused) {
            return null;
        }
    }

    /** Reads a field only if it holds a string. */
    public static final String readString(JsonObject theme, String key) {
        JsonElement element = theme.get(key);
        String value = null;
        if (element != null) {
            // Only string primitives pass, so a number 5 yields null even though getAsString could
            // render it.
            if (!(element instanceof JsonPrimitive && element.getAsJsonPrimitive().isString())) {
                element = null;
            }
            if (element != null) {
                value = element.getAsString();
            }
        }
        return value;
    }

    /** A section with no themes and the given payload recorded as unreadable. */
    public static final ThemeSection readCustomThemes(String json) {
        // The json is never parsed, so even valid input yields no themes.
        return new ThemeSection(CollectionsKt.emptyList(), CollectionsKt.listOf(new Engine("custom_themes", json, ImportIssueType.UNREADABLE)));
    }

    public static final class ThemeSection {
        /**
         * Declared as Object although the constructor takes a List, so readers must cast it;
         * equals still compares list contents.
         */
        public final Object themes;
        public final List<Engine> skipped;

        public ThemeSection(List<JsonObject> themes, List<Engine> skipped) {
            this.themes = themes;
            this.skipped = skipped;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ThemeSection)) {
                return false;
            }
            ThemeSection other = (ThemeSection) obj;
            // Both fields are lists compared in order, so the same themes in a different order
            // make two sections unequal.
            if (!this.themes.equals(other.themes)) {
                return false;
            }
            return this.skipped.equals(other.skipped);
        }

        @Override
        public final int hashCode() {
            return this.skipped.hashCode() + (this.themes.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "Section(themes=" + this.themes + ", skipped=" + this.skipped + ")";
        }
    }

    // The same readers over gson's JsonObject, as the settings import reads its file.
    public static final List<String> colorKeys = themeColorKeys;

    public static final String stringField(com.google.gson.JsonObject obj, String key) {
        return readString(obj, key);
    }

    public static final Long longField(com.google.gson.JsonObject obj, String key) {
        return readLong(obj, key);
    }

    /** A custom_themes section read from a settings file: its usable records, and those it skips. */
    public static final class ReadResult {
        /**
         * Unlike ThemeSection, themes is typed as a list here, and this class defines no equals,
         * so two results compare by identity.
         */
        public final List<com.google.gson.JsonObject> themes;
        public final List<Engine> skipped;

        public ReadResult(List<com.google.gson.JsonObject> themes, List<Engine> skipped) {
            this.themes = themes;
            this.skipped = skipped;
        }
    }

    /** A section that can't be read at all: no themes, and the reason once under custom_themes. */
    public static final ReadResult failed(String reason) {
        // The themes list is a fresh ArrayList, unlike the emptyList that readCustomThemes uses.
        return new ReadResult(new ArrayList<>(), CollectionsKt.listOf(new Engine("custom_themes", reason, ImportIssueType.UNREADABLE)));
    }
}
