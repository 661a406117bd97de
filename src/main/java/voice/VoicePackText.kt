package voice

import android.content.Context

/** The notice shipped in the installed voice pack named [name] (NOTICE.txt), else its manifest; empty when there is none. */
fun readVoicePackText(context: Context, name: String): String {
    val store = VoicePackProvider.INSTANCE.get(context)
    val id = store.listInstalledPacks().firstOrNull { it.manifest.name == name }?.manifest?.id ?: return ""
    return store.readPackFile(id, "NOTICE.txt") ?: store.readPackFile(id, "manifest.json") ?: ""
}
