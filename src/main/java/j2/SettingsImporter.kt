/*
 * Turns an exported settings JSON document into a preview of what importing it would change,
 * compared against the caller's current values. parseSettings reads the document once. It checks
 * and rewrites the custom theme section into a canonical form, reads the screen metadata, and
 * migrates legacy margin and offset values in a copy of the preferences. It then walks each
 * preference key: dictionary keys go into per-language word bundles, and every other value becomes
 * a PrefValue that is pinned, validated and type-checked. normalizeValue brings imported and
 * current values into one form, so only real differences become PrefChange entries. Skipped keys
 * and rejected keys become issues, and everything is packed into one ImportError.
 */
package j2

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import app.lorritec.keyboard.KeyboardHeightPrefs
import app.lorritec.keyboard.MarginKeys
import app.lorritec.keyboard.TuningRanges
import app.lorritec.keyboard.theme.ThemeSpecJson
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Parses exported-settings JSON and computes a diff against the current preferences.
 */
object SettingsImporter {

    /**
     * Values of these keys are handled as JSON text on both the imported side and the current
     * side, so they are compared after re-serialization rather than as raw strings.
     */
    val layoutKeys = setOf("layouts", "extra_keys", "custom_extra_keys")
    val sectionKeys = setOf("metadata", "preferences", "short_swipe_customizations", "custom_themes")

    /**
     * An imported decimal equal to the value listed here, for a key whose code default is an Int,
     * is mapped back to that default instead of being rounded; for example,
     * finger_occlusion_offset given as 12.5 becomes the Int default.
     */
    val defaultFloats = mapOf("finger_occlusion_offset" to 12.5f)

    /**
     * Import acceptance ranges. An imported integer that lies inside this range but outside
     * the key's declared range is clamped to the declared range.
     */
    val rangeLimits = mapOf(
        "clipboard_max_item_size_kb" to (100..5000),
    )

    // Clipboard size-limit keys; numeric values are re-typed to their string form.
    val clipboardKeys = setOf(
        "clipboard_history_limit",
        "clipboard_max_item_size_kb",
        "clipboard_size_limit_mb",
    )

    // Keys whose string values are compared in lower case.
    val swipeEngineKeys = setOf("swipe_engine_mode")

    /**
     * Normalise value-level types so that imported and current values of the same
     * key compare in one representation.
     */
    fun normalizeValue(key: String, pref: PrefValue): PrefValue {
        // Only string values are lower-cased, so "ABC" and "abc" compare equal; other value types
        // for this key pass through unchanged.
        if (key in swipeEngineKeys && pref is PrefValue.StringPref) {
            return PrefValue.StringPref(pref.value.lowercase())
        }
        // Both sides must be turned into the same string form, or an imported Int 50 would never
        // equal a stored "50". A FloatPref is truncated, not rounded, so 2.9 becomes "2".
        if (key in clipboardKeys) {
            return when (pref) {
                is PrefValue.IntPref -> PrefValue.StringPref(pref.value.toString())
                is PrefValue.FloatPref -> PrefValue.StringPref(pref.value.toInt().toString())
                else -> pref
            }
        }
        return pref
    }

    /**
     * Convenience overload that delegates with no source label and no source tag.
     */
    fun parseSettings(
        jsonString: String,
        currentValues: Map<String, Any?>,
        screen: ScreenMetrics,
        currentPrefs: Map<String, PrefValue>,
        wordsByLang: Map<String, Map<String, Any?>>,
        disabledByLang: Map<String, List<String?>>,
        swipeByLang: Map<String, Map<String, Any?>>,
    ): ImportError = parseSettings(
        jsonString = jsonString,
        currentValues = currentValues,
        screen = screen,
        currentPrefs = currentPrefs,
        wordsByLang = wordsByLang,
        disabledByLang = disabledByLang,
        swipeByLang = swipeByLang,
        sourceLabel = null,
        sourceTag = null,
    )

    /**
     * `currentPrefs` supplies the stored value of a key that has no current value,
     * before falling back to the code default.
     */
    fun parseSettings(
        jsonString: String,
        currentValues: Map<String, Any?>,
        screen: ScreenMetrics,
        currentPrefs: Map<String, PrefValue>,
        sourceLabel: String?,
        sourceTag: String?,
        wordsByLang: Map<String, Map<String, Any?>>,
        disabledByLang: Map<String, List<String?>>,
        swipeByLang: Map<String, Map<String, Any?>>,
    ): ImportError {
        // Malformed JSON makes the parser throw to the caller, and Gson's asJsonObject throws
        // IllegalStateException when the top level is not an object.
        val root = JsonParser.parseString(jsonString).asJsonObject

        // Validates one DIY theme record and re-serializes it in canonical shape; null when unusable.
        fun readThemeRecord(element: JsonElement): JsonObject? {
            // Any failed check in this function rejects the whole record by returning null; no
            // partial record is kept.
            if (element !is JsonObject) return null
            val obj = element.asJsonObject
            // The id must be at most 64 characters and match ThemeJson.idPattern, and the name
            // must be non-blank and at most 200 characters.
            val id = ThemeJson.stringField(obj, "id")
                ?.takeIf { it.length <= 64 && ThemeJson.idPattern.matches(it) } ?: return null
            val name = ThemeJson.stringField(obj, "name")
                ?.takeIf { !it.isBlank() && it.length <= 200 } ?: return null
            // Both timestamps are required, and they are copied as longs unchanged.
            val createdAt = ThemeJson.longField(obj, "createdAt") ?: return null
            val modifiedAt = ThemeJson.longField(obj, "modifiedAt") ?: return null
            val colorsElement = obj.get("colors")
            if (colorsElement !is JsonObject) return null
            val colorsIn = colorsElement.asJsonObject
            val colors = JsonObject()
            // Every key in ThemeJson.colorKeys must be present. Only those keys are copied, so any
            // extra colour entries in the input are dropped.
            for (colorKey in ThemeJson.colorKeys) {
                val color = ThemeJson.longField(colorsIn, colorKey) ?: return null
                // Accept both signed and unsigned 32-bit color values.
                if (color !in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong() && color !in 0L..4294967295L) return null
                // toInt keeps the low 32 bits, so unsigned values are stored in signed form;
                // 4294967295 is written as -1.
                colors.addProperty(colorKey, color.toInt())
            }
            val lookElement = obj.get("look")
            var look: JsonObject? = null
            if (lookElement != null) {
                if (lookElement !is JsonObject) return null
                val empty: Boolean
                try {
                    // The look object is passed through ThemeSpecJson in both directions so that
                    // it is stored in that library's canonical shape. Any exception during the
                    // round trip rejects the record.
                    val spec = ThemeSpecJson.fromJson(JSONObject(lookElement.toString()))
                    look = JsonParser.parseString(ThemeSpecJson.toJson(spec).toString()).asJsonObject
                    empty = spec.isEmpty()
                } catch (e: Exception) {
                    return null
                }
                // A look that parses to an empty spec is dropped, so the record is written without
                // look and without formatVersion.
                if (empty) look = null
            }
            val record = JsonObject()
            record.addProperty("id", id)
            record.addProperty("name", name)
            record.addProperty("createdAt", createdAt)
            record.addProperty("modifiedAt", modifiedAt)
            record.add("colors", colors)
            if (look != null) {
                // formatVersion 2 is written only alongside a look; records made of colours alone
                // carry no version.
                record.addProperty("formatVersion", 2)
                record.add("look", look)
            }
            return record
        }

        fun readThemeSection(element: JsonElement): ThemeJson.ReadResult {
            if (element !is JsonObject) return ThemeJson.failed("not an object")
            val section = element.asJsonObject
            val versionElement = section.get("version")
            // The version must be a JSON number. Values above 1 fail the whole section, while
            // lower numbers are accepted.
            if (versionElement !is JsonPrimitive || !versionElement.isNumber) return ThemeJson.failed("missing version")
            val version = versionElement.asInt
            if (version > 1) return ThemeJson.failed("section version $version is newer than 1")
            val themesElement = section.get("themes")
            if (themesElement !is JsonArray) return ThemeJson.failed("missing themes array")
            val themes = ArrayList<JsonObject>()
            val skipped = ArrayList<Engine>()
            val ids = LinkedHashSet<String>()
            // Records are checked in order, and each skip is reported with its array index, as in
            // custom_themes[3].
            themesElement.asJsonArray.forEachIndexed { index, item ->
                val path = "custom_themes[$index]"
                val record = readThemeRecord(item)
                when {
                    record == null -> skipped.add(Engine(path, "not a valid DIY theme", ImportIssueType.UNREADABLE))
                    // The id set keeps the first record with a given id; later records with the
                    // same id are reported as duplicates and left out.
                    !ids.add(record.get("id").asString) ->
                        skipped.add(Engine(path, "duplicate theme id", ImportIssueType.INVALID_VALUE))
                    else -> themes.add(record)
                }
            }
            return ThemeJson.ReadResult(themes, skipped)
        }

        // Theme records are shape-checked and re-serialized in canonical form
        // rather than going through the generic type inference below.
        val themeElement = root.get("custom_themes")
        // A missing or null theme section gives null, which later counts as zero themes and no
        // skips.
        val themeSection: ThemeJson.ReadResult? =
            if (themeElement == null || themeElement is JsonNull) null else readThemeSection(themeElement)

        // themesOut stays null when no record survived, and is otherwise the JSON array text of
        // the canonical records.
        val themesOut = themeSection?.themes
            ?.takeIf { it.isNotEmpty() }
            ?.let { list -> JsonArray().apply { list.forEach { add(it) } }.toString() }

        val metadata = root.getAsJsonObject("metadata")
        val appVersion = metadata?.get("app_version")?.asString ?: "unknown"
        // Missing width and height fall back to the current screen. A density that is present but
        // not a number also falls back.
        val screenWidth = root.getAsJsonObject("metadata")?.get("screen_width")?.asInt ?: screen.width
        val screenHeight = root.getAsJsonObject("metadata")?.get("screen_height")?.asInt ?: screen.height
        val screenDensity = root.getAsJsonObject("metadata")?.get("screen_density")
            ?.let { if (it is JsonPrimitive && it.isNumber) it.asFloat else screen.density }
            ?: screen.density

        val importedScreen = ScreenMetrics(screenWidth, screenDensity, screenHeight)

        // Without a preferences object, the result carries only the theme data and the theme
        // skips. Short-swipe and dictionary data are not read in this case.
        val prefsObj = root.getAsJsonObject("preferences") ?: return ImportError(
            appVersion, importedScreen, screen, emptyList(), themeSection?.skipped ?: emptyList(), emptyList(),
            shortSwipeCount = 0, shortSwipeJson = null,
            sourceLabel = sourceLabel,
            themesCount = themeSection?.themes?.size ?: 0, themesJson = themesOut,
            sourceTag = sourceTag,
        )
        // The migrations below add and remove keys, so they work on a copy rather than on the
        // object inside root.
        val prefs = prefsObj.deepCopy()
        val supersededMarginKeys = mutableListOf<String>()
        val invalidKeys = mutableListOf<Engine>()

        // Superseded margin keys: an old key fills its replacement keys (scaled by the
        // current screen) only when the first replacement is absent, and is then removed
        // and listed as superseded.
        for ((oldKey, newKeys) in MarginKeys.supersededPairs) {
            // Migration runs only when the old key exists and the first replacement is absent, so
            // an explicit new value always wins over the legacy one.
            if (!prefs.has(oldKey) || prefs.has(newKeys[0])) continue
            try {
                val oldVal = prefs.get(oldKey).asInt
                // The old value is scaled by the current screen; for example, 20 at density 2.75
                // and width 1080 gives 20*2.75/1080*100 ≈ 5.09, truncated to 5, then clamped to
                // marginOffsetRange.
                val mapped = (oldVal * screen.density / screen.width * 100).toInt()
                    .coerceIn(TuningRanges.marginOffsetRange)
                for (nk in newKeys) prefs.addProperty(nk, mapped)
                prefs.remove(oldKey)
                supersededMarginKeys.add(oldKey)
                // The migrated key is listed both in supersededMarginKeys and as a SUPERSEDED
                // issue. If reading it as an Int throws, it stays in prefs and goes through the
                // generic loop below.
                invalidKeys.add(Engine(oldKey, "superseded by ${newKeys[0]} + ${newKeys[1]}", ImportIssueType.SUPERSEDED))
            } catch (e: Exception) {}
        }

        // Raw offsets above the allowed maximum are rescaled to the current screen height
        // and clamped into the allowed range.
        for (key in MarginKeys.rawOffsetKeys) {
            if (prefs.has(key)) {
                try {
                    val importedRaw = prefs.get(key).asInt
                    val rawRange = TuningRanges.rawOffsetRange
                    // Only values above the range maximum are rescaled; for example, 400 at
                    // density 3.0 and height 2400 gives 400*3/2400*100 = 50, then clamped. Values
                    // at or below the maximum are left for the normal checks.
                    if (importedRaw > rawRange.last) {
                        prefs.addProperty(
                            key,
                            (importedRaw * screen.density / screen.height * 100).toInt().coerceIn(rawRange),
                        )
                    }
                } catch (e: Exception) {}
            }
        }

        val customWordsByLang = JsonObject()
        val disabledWordsByLang = JsonObject()
        val swipePriorityByLang = JsonObject()

        // Theme skips are appended after the superseded-margin issues and before the per-key
        // issues, which fixes the order in which issues appear.
        invalidKeys.addAll(themeSection?.skipped ?: emptyList())

        val changes = mutableListOf<PrefChange>()

        for ((key, anyValue) in prefs.entrySet()) {
            // Internal and deprecated keys are reported and skipped before any dictionary handling
            // or value parsing.
            if (Manifest.isInternal(key)) { invalidKeys.add(Engine(key, "internal preference", ImportIssueType.INTERNAL)); continue }
            if (Manifest.isDeprecated(key)) { invalidKeys.add(Engine(key, "deprecated (no read site in current code)", ImportIssueType.DEPRECATED)); continue }
            val jsonVal: JsonElement = anyValue
            if (Manifest.isDictionaryKey(key)) {
                val outcome: WordImports.Captured
                // A bare prefix with no language suffix is not taken as a language key, so it
                // falls through to the later prefix checks and ends as UNREADABLE.
                val customLang = if (key.startsWith("custom_words_") && key.length > "custom_words_".length)
                    key.removePrefix("custom_words_") else null
                if (customLang != null) {
                    val parsed = WordImports.asWordObject(jsonVal)
                        ?.takeIf { obj -> obj.entrySet().all { (it.value as? JsonPrimitive)?.isNumber == true } }
                    outcome = when {
                        parsed == null -> WordImports.Captured.UNREADABLE
                        // The limit is strict: exactly 100000 words is accepted, and 100001 gives
                        // TOO_MANY.
                        parsed.size() > 100_000 -> WordImports.Captured.TOO_MANY
                        else -> {
                            customWordsByLang.add(customLang, parsed)
                            WordImports.Captured.YES
                        }
                    }
                } else {
                    val disabledLang = if (key.startsWith("disabled_words_") && key.length > "disabled_words_".length)
                        key.removePrefix("disabled_words_") else null
                    if (disabledLang != null) {
                        val arr = when {
                            jsonVal is JsonArray -> jsonVal.asJsonArray
                            // Disabled words may be a JSON array or a string holding a JSON array.
                            // Every element must be a string, or the key is UNREADABLE.
                            jsonVal is JsonPrimitive && jsonVal.isString ->
                                (try { JsonParser.parseString(jsonVal.asString) } catch (e: JsonParseException) { null }) as? JsonArray
                            else -> null
                        }?.takeIf { list -> list.all { it is JsonPrimitive && it.isString } }
                        outcome = when {
                            arr == null -> WordImports.Captured.UNREADABLE
                            arr.size() > 100_000 -> WordImports.Captured.TOO_MANY
                            else -> {
                                disabledWordsByLang.add(disabledLang, arr)
                                WordImports.Captured.YES
                            }
                        }
                    } else {
                        val swipeLang = if (key.startsWith("swipe_priority_") && key.length > "swipe_priority_".length)
                            key.removePrefix("swipe_priority_") else null
                        if (swipeLang != null) {
                            // Swipe-priority values have no per-entry type check and no size limit
                            // here.
                            val parsed = WordImports.asWordObject(jsonVal)
                            outcome = if (parsed == null) {
                                WordImports.Captured.UNREADABLE
                            } else {
                                swipePriorityByLang.add(swipeLang, parsed)
                                WordImports.Captured.YES
                            }
                        } else {
                            outcome = WordImports.Captured.UNREADABLE
                        }
                    }
                }
                // Captured keys leave no issue. Unreadable dictionary keys are reported as
                // SEPARATE_IMPORT, and oversized ones as INVALID_VALUE.
                when (outcome) {
                    WordImports.Captured.YES -> Unit
                    WordImports.Captured.UNREADABLE ->
                        invalidKeys.add(Engine(key, "dictionary words (separate import flow)", ImportIssueType.SEPARATE_IMPORT))
                    WordImports.Captured.TOO_MANY ->
                        invalidKeys.add(Engine(key, "more than 100000 words", ImportIssueType.INVALID_VALUE))
                }
                // Dictionary keys never become PrefChange entries; their data reaches the result
                // only through dictionaryJson.
                continue
            }

            // Normalize a JSON value of unknown shape into a typed PrefValue (or null
            // when the shape is unsupported, surfaced as an unreadable issue below).
            fun anyToPref(): PrefValue? {
                // Layout values are accepted as an object, an array, or a string that parses as
                // JSON. They are stored as re-serialized text, so whitespace differences do not
                // count as changes.
                if (key in layoutKeys) {
                    val text = when {
                        jsonVal is JsonObject || jsonVal is JsonArray -> jsonVal.toString()
                        jsonVal is JsonPrimitive && jsonVal.isString ->
                            (try { JsonParser.parseString(jsonVal.asString) } catch (e: JsonParseException) { null })?.toString() ?: return null
                        else -> return null
                    }
                    return PrefValue.JsonPref(text)
                }
                // Objects, arrays and JSON null outside the layout keys are not primitives, so
                // they give null and are reported as an unsupported shape.
                val primitive = jsonVal as? JsonPrimitive ?: return null
                val pp = primitive.asJsonPrimitive
                return when {
                    pp.isBoolean -> PrefValue.BoolPref(pp.asBoolean)
                    pp.isNumber -> {
                        // Whole numbers become IntPref; decimals stay Float unless the
                        // code default is an Int.
                        if (Manifest.isFloatKey(key)) PrefValue.FloatPref(pp.asFloat)
                        else {
                            val raw = pp.asString
                            val writerInt =
                                '.' !in raw && 'e' !in raw && 'E' !in raw
                            val codeDefault = ErrorDialogs.defaults[key]
                            if (writerInt) PrefValue.IntPref(pp.asInt)
                            else if (codeDefault is PrefValue.IntPref &&
                                defaultFloats[key] == pp.asFloat
                            ) codeDefault
                            else if (codeDefault is PrefValue.IntPref) {
                                var rounded = pp.asFloat.roundToInt()
                                val declared = Manifest.declaredRanges[key]
                                if (declared != null) rounded = rounded.coerceIn(declared.first, declared.last)
                                PrefValue.IntPref(rounded)
                            }
                            else PrefValue.FloatPref(pp.asFloat)
                        }
                    }
                    pp.isString -> PrefValue.StringPref(pp.asString)
                    else -> null
                }
            }

            val pref = anyToPref()
            if (pref == null) { invalidKeys.add(Engine(key, "unsupported JSON shape", ImportIssueType.UNREADABLE)); continue }

            // An imported integer outside the declared range but inside the acceptance
            // range is clamped to the declared range, keeping its Int or String form.
            val limits = rangeLimits[key]
            // For example, if a key's declared range were 500..2000, an imported 3000 lies inside
            // the acceptance range 100..5000 and becomes 2000. An imported 6000 is not pinned and
            // is left for validation to judge.
            var pinned: PrefValue = pref
            if (limits != null) {
                val declared = Manifest.declaredRanges[key]
                if (declared != null) {
                    val importedNum: Int? = when (pref) {
                        is PrefValue.IntPref -> pref.value
                        is PrefValue.StringPref -> pref.value.trim().toIntOrNull()
                        else -> null
                    }
                    if (importedNum != null &&
                        (importedNum > declared.last || importedNum < declared.first) &&
                        (importedNum <= limits.last && importedNum >= limits.first)
                    ) {
                        val clamped = importedNum.coerceIn(declared.first, declared.last)
                        pinned = if (pref is PrefValue.StringPref) PrefValue.StringPref(clamped.toString())
                        else PrefValue.IntPref(clamped)
                    }
                }
            }

            // Per-key value validation.
            val rejectReason = Manifest.validationError(key, pinned)
            if (rejectReason != null) {
                invalidKeys.add(Engine(key, rejectReason, ImportIssueType.INVALID_VALUE))
                continue
            }

            // Current values are mapped by their runtime type. Long is narrowed to Int, layout
            // strings are re-serialized to match the imported form, and any other type counts as
            // absent.
            val currentEntry = currentValues[key]
            val currentVal: PrefValue = when {
                currentEntry == null -> PrefValue.AbsentPref
                // This parse is not wrapped in a try, so an unparsable stored layout string makes
                // the call throw.
                key in layoutKeys && currentEntry is String -> PrefValue.JsonPref((JsonParser.parseString(currentEntry)).toString())
                currentEntry is Boolean -> PrefValue.BoolPref(currentEntry)
                currentEntry is Int -> PrefValue.IntPref(currentEntry)
                currentEntry is Float -> PrefValue.FloatPref(currentEntry)
                currentEntry is Long -> PrefValue.IntPref(currentEntry.toInt())
                currentEntry is String -> PrefValue.StringPref(currentEntry)
                else -> PrefValue.AbsentPref
            }

            // Normalize both sides so they compare in one representation.
            val normCurrent = normalizeValue(key, currentVal)
            val normPinned = normalizeValue(key, pinned)

            // The imported value must have the same type as the key's expected value.
            val expected: PrefValue? = ErrorDialogs.defaults[key] ?: when {
                key == "clipboard_custom_rules_uri" -> PrefValue.StringPref("")
                key in KeyboardHeightPrefs.intKeys -> PrefValue.IntPref(0)
                key.startsWith("extra_key_") -> PrefValue.BoolPref(false)
                else -> null
            }
            val expectedType = expected?.let { Manifest.typeName(it) }
            // The check compares the normalized import, so a clipboard key imported as a number is
            // already a string at this point.
            val actualType = expectedType?.let { Manifest.typeName(normPinned) }
            val typeMismatch =
                if (expectedType != null && actualType != null && expectedType != actualType) "expected $expectedType, got $actualType"
                else null
            if (typeMismatch != null) {
                invalidKeys.add(Engine(key, typeMismatch, ImportIssueType.INVALID_VALUE))
                continue
            }

            // The "old" side of a change falls back to the stored preference and then the code
            // default when there is no current value. Keys in noFallbackKeys always show as
            // absent.
            val newVal = if (normCurrent == PrefValue.AbsentPref) {
                if (key !in ErrorDialogs.noFallbackKeys)
                    currentPrefs[key]
                        ?: ErrorDialogs.defaults[key]
                        ?: PrefValue.AbsentPref
                else
                    PrefValue.AbsentPref
            } else {
                normCurrent
            }

            // Only real differences are recorded. The kind is ADDED whenever the current value was
            // absent, even if a fallback supplied the old side.
            if (newVal != normPinned) {
                changes.add(PrefChange(
                    key,
                    newVal,
                    normPinned,
                    if (normCurrent == PrefValue.AbsentPref) ChangeKind.ADDED else ChangeKind.MODIFIED,
                ))
            }
        }

        // Short-swipe customizations without a "mappings" object are wrapped as version 2.
        var shortSwipe = root.getAsJsonObject("short_swipe_customizations")
        if (shortSwipe != null) {
            // A legacy flat mapping object is wrapped as {"version":2,"mappings":<original>}. An
            // object that already has a mappings object is kept as it is, whatever its version.
            if (shortSwipe.get("mappings") !is JsonObject) {
                val wrapped = JsonObject()
                wrapped.addProperty("version", 2)
                wrapped.add("mappings", shortSwipe)
                shortSwipe = wrapped
            }
        }
        val shortSwipeJson = shortSwipe?.toString()
        val mappings = shortSwipe?.getAsJsonObject("mappings")
        var shortSwipeCount = 0
        if (mappings != null) {
            for ((_, mapping) in mappings.entrySet()) {
                // The count is the number of entries inside each mapping object; for example,
                // {"a":{"up":…,"down":…},"b":"x"} counts 2, because a non-object mapping adds 0.
                shortSwipeCount += if (mapping is JsonObject) mapping.asJsonObject.size() else 0
            }
        }

        // The bundle holds only the non-empty sections, and is null when no dictionary key was
        // captured.
        val dictionaryJson = if (customWordsByLang.size() == 0 && disabledWordsByLang.size() == 0 && swipePriorityByLang.size() == 0) {
            null
        } else {
            val bundle = JsonObject()
            if (customWordsByLang.size() > 0) bundle.add("custom_words_by_language", customWordsByLang)
            if (disabledWordsByLang.size() > 0) bundle.add("disabled_words_by_language", disabledWordsByLang)
            if (swipePriorityByLang.size() > 0) bundle.add("swipe_priority_by_language", swipePriorityByLang)
            bundle.toString()
        }

        // A preview that would change nothing is dropped.
        var dictionaryPreview: DictionaryPreview? = null
        if (dictionaryJson != null) {
            dictionaryPreview = DictionaryImporter.preview(dictionaryJson, wordsByLang, disabledByLang, swipeByLang)
            // A preview is dropped only when it has no issues and adds, removes, replaces and
            // prioritises nothing. A preview that reports issues is always kept.
            if (dictionaryPreview.issues.isEmpty()) {
                val words = dictionaryPreview.words
                if (words.added <= 0 && words.removed <= 0 && !words.replaced && dictionaryPreview.priorityCount <= 0) {
                    dictionaryPreview = null
                }
            }
        }

        // Themes, short swipes and dictionaries are returned as JSON text together with their
        // counts, next to the preference changes and the issue list.
        return ImportError(
            appVersion = appVersion,
            importedScreen = importedScreen,
            currentScreen = screen,
            changes = changes,
            invalidKeys = invalidKeys,
            supersededMarginKeys = supersededMarginKeys,
            shortSwipeCount = shortSwipeCount,
            shortSwipeJson = shortSwipeJson,
            sourceLabel = sourceLabel,
            themesCount = themeSection?.themes?.size ?: 0,
            themesJson = themesOut,
            sourceTag = sourceTag,
            dictionaryJson = dictionaryJson,
            dictionaryPreview = dictionaryPreview,
        )
    }
}
