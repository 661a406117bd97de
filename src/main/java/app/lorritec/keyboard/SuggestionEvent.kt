/*
 * Records why a suggestion was offered. The cases are an undo of the typed word, a typo correction
 * or an autocorrection keeping the original text, a promotion by learned context, or a next-word
 * prediction. A next-word prediction carries its frequency, percent, context and whether it came
 * from a static seed. Object cases compare by type and the classes compare by their fields, so two
 * events with equal values are equal and hash alike.
 */
package app.lorritec.keyboard

sealed class SuggestionEvent {
    object TypedWordUndoEvent : SuggestionEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is TypedWordUndoEvent
        }

        override fun hashCode(): Int = -712027999

        override fun toString(): String = "TypedWordUndo"
    }

    class TypoCorrectionEvent(val typed: String) : SuggestionEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TypoCorrectionEvent) return false
            return typed == other.typed
        }

        override fun hashCode(): Int = typed.hashCode()

        override fun toString(): String = "TypoCorrectionOf(typed=$typed)"
    }

    class AutocorrectedEvent(val originalWord: String) : SuggestionEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AutocorrectedEvent) return false
            return originalWord == other.originalWord
        }

        override fun hashCode(): Int = originalWord.hashCode()

        override fun toString(): String = "AutocorrectedFrom(originalWord=$originalWord)"
    }

    object PromotedByLearnedContextEvent : SuggestionEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PromotedByLearnedContextEvent
        }

        override fun hashCode(): Int = -88438626

        override fun toString(): String = "PromotedByLearnedContext"
    }

    /**
     * Two next-word events are equal only when all four fields match.
     */
    class NextWordEvent(val frequency: Int, val percent: Int, val context: String, val fromStaticSeed: Boolean) : SuggestionEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NextWordEvent) return false
            if (context != other.context) return false
            if (frequency != other.frequency) return false
            if (percent != other.percent) return false
            return fromStaticSeed == other.fromStaticSeed
        }

        /**
         * Hashes the same four fields that equals compares, starting from context, so equal events
         * always hash alike.
         */
        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + frequency.hashCode()
            result = 31 * result + percent.hashCode()
            return 31 * result + fromStaticSeed.hashCode()
        }

        override fun toString(): String =
            "NextWord(context=$context, frequency=$frequency, percent=$percent, fromStaticSeed=$fromStaticSeed)"
    }

    companion object {
        /** A next-word candidate as SuggestionTask2 names it: its word id (frequency), percent and context; a
         *  learned one is not from the bundled pairs. */
        @JvmStatic
        fun Candidate(wordId: Int, percent: Int, context: String, learned: Boolean): SuggestionEvent =
            NextWordEvent(wordId, percent, context, !learned)
    }
}
