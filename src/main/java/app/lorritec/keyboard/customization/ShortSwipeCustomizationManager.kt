package app.lorritec.keyboard.customization

import android.content.Context
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.LorriTecService
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's short-swipe mappings, kept as ShortSwipeCustomizations JSON in the preference
 * "short_swipe_customizations" (the key that backups read), and held in memory by canonical key code
 * and direction.
 */
class ShortSwipeCustomizationManager private constructor(private val context: Context) {
    private val gson = Gson()
    private val _mappings = MutableStateFlow<Map<String, ShortSwipeMapping>>(emptyMap())
    val mappings: StateFlow<Map<String, ShortSwipeMapping>> = _mappings
    private var loaded = false

    private fun keyOf(keyCode: String, direction: SwipeDirection) =
        ShortSwipeKeyCodes.canonical(keyCode) + "|" + direction.name

    private fun ensureLoaded() {
        if (!loaded) read()
    }

    private fun read() {
        val json = DirectBootAwarePreferences.get_shared_preferences(context).getString(PREF_KEY, null)
        val list = try {
            json?.let { gson.fromJson(it, ShortSwipeCustomizations::class.java)?.toMappingList() } ?: emptyList()
        } catch (e: RuntimeException) {
            emptyList()
        }
        _mappings.value = list.associateBy { keyOf(it.keyCode, it.direction) }
        loaded = true
    }

    private fun write(map: Map<String, ShortSwipeMapping>) {
        _mappings.value = map
        DirectBootAwarePreferences.get_shared_preferences(context).edit()
            .putString(PREF_KEY, gson.toJson(ShortSwipeCustomizations.fromMappingList(map.values.toList())))
            .apply()
        // The running keyboard takes the new mappings at once
        LorriTecService.refresh()
    }

    /**
     * [kw] with the mappings on its keys' swipe slots: a text types it, a command or key event sends
     * that key, a timestamp, template or intent makes a key of that kind labelled with the mapping's
     * display text and carrying its value (the pattern, the template, the intent's JSON), and a removal empties the slot.
     */
    fun applyTo(kw: KeyboardData): KeyboardData {
        val mappings = synchronized(this) { ensureLoaded(); _mappings.value }
        if (mappings.isEmpty()) return kw
        return kw.mapKeys(object : KeyboardData.KeyMapper() {
            override fun mapKey(key: KeyboardData.Key): KeyboardData.Key {
                val code = ShortSwipeKeyCodes.ofKey(key.keys[0]) ?: return key
                val ks = key.keys.toMutableList()
                for (d in SwipeDirection.entries) {
                    val m = mappings[keyOf(code, d)] ?: continue
                    ks[d.subLabelIndex] = when {
                        m.isRemoval -> null
                        m.actionType == ActionType.TEXT -> KeyValue.makeStringKey(m.actionValue)
                        m.actionType == ActionType.COMMAND || m.actionType == ActionType.KEY_EVENT -> KeyValue.getKeyByName(m.actionValue)
                        m.actionType == ActionType.TIMESTAMP -> KeyValue.payloadKey(m.displayText, KeyValue.Kind.Timestamp, m.actionValue)
                        m.actionType == ActionType.TEMPLATE -> KeyValue.payloadKey(m.displayText, KeyValue.Kind.Template, m.actionValue)
                        m.actionType == ActionType.INTENT -> KeyValue.payloadKey(m.displayText, KeyValue.Kind.Intent, m.actionValue)
                        else -> continue
                    }
                }
                return if (ks == key.keys) key else key.withKeys(ks)
            }
        })
    }

    /** Reads the stored mappings again. */
    suspend fun loadMappings() = synchronized(this) { read() }

    fun getMapping(keyCode: String, direction: SwipeDirection): ShortSwipeMapping? = synchronized(this) {
        ensureLoaded()
        _mappings.value[keyOf(keyCode, direction)]
    }

    fun getAllMappings(): List<ShortSwipeMapping> = synchronized(this) {
        ensureLoaded()
        _mappings.value.values.toList()
    }

    suspend fun setMapping(mapping: ShortSwipeMapping) = synchronized(this) {
        ensureLoaded()
        val m = mapping.copy(keyCode = ShortSwipeKeyCodes.canonical(mapping.keyCode))
        write(_mappings.value + (keyOf(m.keyCode, m.direction) to m))
    }

    suspend fun removeMapping(keyCode: String, direction: SwipeDirection) = synchronized(this) {
        ensureLoaded()
        write(_mappings.value - keyOf(keyCode, direction))
    }

    /** Removes every mapping and returns the ones removed, for undo. */
    suspend fun resetAll(): List<ShortSwipeMapping> = synchronized(this) {
        ensureLoaded()
        val before = _mappings.value.values.toList()
        write(emptyMap())
        before
    }

    companion object {
        const val PREF_KEY = "short_swipe_customizations"

        @Volatile private var instance: ShortSwipeCustomizationManager? = null

        @JvmStatic
        fun getInstance(context: Context): ShortSwipeCustomizationManager =
            instance ?: synchronized(this) {
                instance ?: ShortSwipeCustomizationManager(context.applicationContext ?: context).also { instance = it }
            }
    }
}
