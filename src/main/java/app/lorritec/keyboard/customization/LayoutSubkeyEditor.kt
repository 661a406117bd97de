package app.lorritec.keyboard.customization

import android.content.SharedPreferences
import android.content.res.Resources
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.Logs
import app.lorritec.keyboard.R
import app.lorritec.keyboard.Utils
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.prefs.LayoutsPreference.BuiltInEntry
import app.lorritec.keyboard.prefs.LayoutsPreference.CustomEntry
import app.lorritec.keyboard.prefs.LayoutsPreference.LayoutEntry
import app.lorritec.keyboard.prefs.LayoutsPreference.LayoutsPreferenceUtils
import app.lorritec.keyboard.prefs.LayoutsPreference.SystemEntry
import org.json.JSONArray
import org.json.JSONException

/**
 * Edits one key's subkey in a stored layout, saving the result back into the "layouts" preference;
 * resolveSystemName maps a system entry to a built-in layout name and by default yields null.
 */
class LayoutSubkeyEditor(
  private val prefs: SharedPreferences,
  private val res: Resources,
  private val resolveSystemName: () -> String? = { null },
) {
  sealed interface Outcome {
    data class Saved(val entry: CustomEntry, val copyCreated: Boolean) : Outcome

    data class Failed(val reason: String) : Outcome
  }

  // Rereads the list, rewrites the layout XML, checks that it still parses, turns it into a
  // CustomEntry at the same index and commits; any failure becomes Failed, and preferences change
  // only at the final commit.
  fun apply(
    index: Int,
    entry: LayoutEntry,
    key: Int,
    subkey: Int,
    direction: SwipeDirection,
    value: String?,
  ): Outcome {
    val entries = entries().toMutableList()
    val current = entries.getOrNull(index)
    // Guards against a stale caller: the entry at index must serialize identically to the one
    // passed in, otherwise nothing is edited.
    if (current == null || !sameEntry(current, entry)) {
      return Outcome.Failed("layout list changed")
    }
    val xml = sourceXml(current) ?: return Outcome.Failed("layout source unavailable")
    val updatedXml =
      try {
        val edited = LayoutSubkeyXml.setSubkey(xml, key, subkey, direction, value)
        // Only non-custom layouts get a new name, so editing a built-in layout stores a renamed
        // copy in place of the original entry.
        if (needsCopy(current)) LayoutSubkeyXml.rename(edited, copyName(current)) else edited
      } catch (e: Exception) {
        return Outcome.Failed(e.message ?: e.javaClass.simpleName)
      }
    // Make sure the edited layout still parses before saving it.
    try {
      KeyboardData.parse(updatedXml)
    } catch (e: Exception) {
      return Outcome.Failed(e.message ?: e.javaClass.simpleName)
    }
    // The base layout records where a copy came from: "system" for system entries, the built-in
    // name for built-in ones, and the existing value for custom entries.
    val updated =
      when (current) {
        is CustomEntry ->
          CustomEntry.parse(updatedXml, current.language, current.theme, current.overrides, current.baseLayout)
        is SystemEntry ->
          CustomEntry.parse(
            updatedXml,
            current.language,
            current.theme,
            current.overrides,
            "system",
          )
        is BuiltInEntry ->
          CustomEntry.parse(
            updatedXml,
            current.language,
            current.theme,
            current.overrides,
            current.name,
          )
        else -> return Outcome.Failed("unknown layout entry")
      }
    entries[index] = updated
    val editor = prefs.edit()
    LayoutsPreference.saveToPreferences(editor, entries)
    if (!editor.commit()) return Outcome.Failed("preferences not saved")
    // copyCreated is true exactly when the edited entry was not already custom.
    return Outcome.Saved(updated, needsCopy(current))
  }

  fun displayName(entry: LayoutEntry): String =
    if (entry is CustomEntry) {
      // Blank or missing keyboard names fall back to a fixed string resource.
      entry.keyboard?.name?.takeIf { it.isNotBlank() } ?: res.getString(R.string.configure_clipboard_editor_title)
    } else {
      builtInName(entry)?.let(::builtInDisplayName) ?: res.getString(R.string.system_layout_fallback_display_name)
    }

  fun builtInDisplayName(name: String): String {
    val builtInNames = LayoutsPreference.layoutIds(res)
    val values = res.getStringArray(R.array.builtin_layout_display_values)
    val index = builtInNames.indexOf(name)
    // An unknown name gives index -1, so getOrElse returns the raw name itself.
    return values.getOrElse(index) { name }
  }

  fun copyName(entry: LayoutEntry): String =
    res.getString(R.string.layout_subkey_editor_copy_name, displayName(entry))

  fun definition(entry: LayoutEntry): KeyboardData? =
    if (entry is CustomEntry) {
      entry.keyboard
    } else {
      builtInName(entry)?.let { LayoutsPreference.LayoutStore.layoutFor(res, it) }
    }

  // Custom entries carry their own XML; others are read from the raw resource of their built-in
  // name, and any lookup or read failure yields null.
  fun sourceXml(entry: LayoutEntry): String? {
    return if (entry is CustomEntry) {
      entry.xml
    } else {
      val builtInLayout = builtInName(entry) ?: return null
      val id = LayoutsPreferenceUtils.rawResourceId(res, builtInLayout)
      // A non-positive id is treated as no resource.
      if (id <= 0) return null
      runCatching { res.openRawResource(id).use { Utils.read_all_utf8(it) } }.getOrNull()
    }
  }

  fun entries(): List<LayoutEntry> {
    // A missing preference and malformed JSON both fall back to the default list; only
    // JSONException is caught.
    val raw = prefs.getString("layouts", null) ?: return LayoutsPreference.defaultLayouts
    return try {
      val out = mutableListOf<LayoutEntry>()
      val array = JSONArray(raw)
      for (i in 0 until array.length()) out.add(LayoutsPreference.entrySerializer.deserialize(array[i]))
      out
    } catch (e: JSONException) {
      Logs.exn("load_from_string", e)
      LayoutsPreference.defaultLayouts
    }
  }

  // Equality is by serialized JSON text, so two entries match only if every serialized field
  // matches.
  fun sameEntry(entry: LayoutEntry, other: LayoutEntry): Boolean =
    LayoutsPreference.entrySerializer.serialize(entry).toString() ==
      LayoutsPreference.entrySerializer.serialize(other).toString()

  // Built-in and system layouts are saved as a new custom copy.
  fun needsCopy(entry: LayoutEntry): Boolean = entry !is CustomEntry

  // A system entry resolves through resolveSystemName, so with the default resolver it has no name
  // and sourceXml returns null.
  fun builtInName(entry: LayoutEntry): String? =
    when (entry) {
      is BuiltInEntry -> entry.name
      is SystemEntry -> resolveSystemName()
      else -> null
    }
}
