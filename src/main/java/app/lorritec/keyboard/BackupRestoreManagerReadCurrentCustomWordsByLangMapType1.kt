package app.lorritec.keyboard

/**
 * Dedicated `Map<String, Int>` type token.
 */
class BackupRestoreManagerReadCurrentCustomWordsByLangMapType1 : H3.a_2<Map<String, Int>>()
