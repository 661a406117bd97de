package app.locale

import app.textfield.ManifestFile

/**
 * Stable identity for a locale. Two [LocaleKey] values are equal
 * when their language tags are equal.
 */
internal class LocaleKey(private val holder: ManifestFile) {
  override fun equals(other: Any?): Boolean =
    other is LocaleKey && holder.locale.toLanguageTag() == other.holder.locale.toLanguageTag()

  /**
   * Hashes the same language tag that equals compares, so equal keys always share a hash code.
   */
  override fun hashCode(): Int = holder.locale.toLanguageTag().hashCode()

  override fun toString(): String = holder.locale.toLanguageTag()
}
