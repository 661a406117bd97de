package app.lorritec.keyboard

import com.google.gson.reflect.TypeToken

/**
 * Dedicated `Map<String, Int>` type token.
 */
class BackupRestoreManagerReadCurrentCustomWordsByLangMapType1 : TypeToken<Map<String, Int>>()
