package app.entity

import app.lorritec.keyboard.personalization.UserWordUsage

/**
 * Statistics about the user's personalized vocabulary.
 *
 * @property totalWords Number of words
 * @property averageUsageCount Average usage count per word
 * @property mostUsedWord The most used word, if any
 * @property recentlyUsedCount Number of recently used words
 */
data class VocabularyStats(
    val totalWords: Int,
    val averageUsageCount: Double,
    val mostUsedWord: UserWordUsage?,
    val recentlyUsedCount: Int)
