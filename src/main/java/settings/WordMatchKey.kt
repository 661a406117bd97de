package settings

import app.lorritec.keyboard.personalization.PersonalizationModel

/**
 * The key under which learned words count as the same word when one is forgotten: trimmed,
 * lowercased and with the accents taken off.
 */
fun wordMatchKey(word: String): String = PersonalizationModel.StoreKeyNormalizer.foldKey(word.trim())
