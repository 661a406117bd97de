package voice

import app.lorritec.keyboard.ErrorReason
import app.lorritec.keyboard.ResourceStringProvider

/** Why parsing or validating a voice pack failed. */
sealed class VoicePackError {
    /** Raw English for logs. */
    abstract fun message(): String
    /** Translated text for the UI. */
    abstract fun localize(pd: ResourceStringProvider): String

    /** A required file is absent. */
    data class MissingFile(val fileName: String) : VoicePackError() {
        override fun message(): String = "Missing $fileName"
        /**
         * The file name fills the translated string's placeholder.
         */
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131822844, fileName)
    }

    /** Reading or parsing the manifest failed. */
    data class InvalidManifest(val detail: String) : VoicePackError() {
        override fun message(): String = "Invalid voice pack manifest: $detail"
        /**
         * The detail stays in logs only; the translated text omits it.
         */
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131823554)
    }

    /** An entry of the pack is invalid. */
    data class InvalidMember(val fileName: String) : VoicePackError() {
        override fun message(): String = "Invalid member $fileName"
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131822842, fileName)
    }

    /** The ZIP has more entries than the cap. */
    class TooManyEntries : VoicePackError() {
        /**
         * Fixed cap, so all TooManyEntries instances compare equal and share one hash code.
         */
        val limit: Int = 48

        override fun message(): String = "More than $limit ZIP entries"
        /**
         * The cap is passed to the translated text so the UI shows the same 48.
         */
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131823558, limit)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TooManyEntries) return false
            return limit == other.limit
        }

        override fun hashCode(): Int = limit.hashCode()

        override fun toString(): String = "TooManyEntries(limit=$limit)"
    }

    /** An entry is larger than its byte limit. */
    data class MemberTooLarge(val fileName: String, val limitBytes: Long) : VoicePackError() {
        override fun message(): String = "$fileName exceeds the $limitBytes byte limit"
        override fun localize(pd: ResourceStringProvider): String {
            // Integer division truncates: 1,572,864 bytes shows as 1 MB, and 524,288 bytes as 512
            // KB.
            val mb = (limitBytes / (1024 * 1024)).toInt()
            val kb = (limitBytes / 1024).toInt()
            // Exactly 1,048,576 bytes already takes the MB branch and shows 1.
            return if (limitBytes >= 1024 * 1024) {
                pd.getString(2131822846, fileName, mb)
            } else {
                pd.getString(2131822843, fileName, kb)
            }
        }
    }

    /** An actual entry's size or sha256 disagrees with the manifest. */
    data class ChecksumMismatch(val fileName: String) : VoicePackError() {
        override fun message(): String = "$fileName does not match its manifest size/sha256"
        override fun localize(pd: ResourceStringProvider): String =
            pd.getString(2131822845, fileName)
    }

    /** The manifest is not of kind `voice`. */
    data object NotAVoicePack : VoicePackError() {
        override fun message(): String = "Not a voice pack (manifest kind is not \"voice\")"
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131823556)
    }

    /** The pack needs a newer app version. */
    data class NeedsNewerApp(val detail: String) : VoicePackError() {
        /**
         * Only the log message carries the detail; the UI string is generic.
         */
        override fun message(): String = "Voice pack needs a newer LorriTec ($detail)"
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131823555)
    }

    /** The pack's sample rate is not supported. */
    data class UnsupportedSampleRate(val rate: Int) : VoicePackError() {
        override fun message(): String = "Unsupported sample rate $rate Hz"
        /**
         * The rate in Hz is passed into the translated string.
         */
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131823557, rate)
    }

    /** The voice pack id is invalid. */
    class InvalidId(val voicePackId: String) : VoicePackError() {
        override fun message(): String = "Invalid voice pack id: \"$voicePackId\""
        override fun localize(pd: ResourceStringProvider): String =
            pd.getString(2131823553, voicePackId)

        /**
         * Equality and hash code use only the id; toString labels it "id" rather than voicePackId.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InvalidId) return false
            if (voicePackId != other.voicePackId) return false
            return true
        }

        override fun hashCode(): Int = voicePackId.hashCode()

        override fun toString(): String = "InvalidId(id=$voicePackId)"
    }

    /** Installing the pack failed because the rename failed. */
    data object InstallFailed : VoicePackError() {
        override fun message(): String = "Failed to install voice pack (rename failed)"
        override fun localize(pd: ResourceStringProvider): String = pd.getString(2131822840)
    }

    /** Local I/O / system failure. [logMessage] is technical detail. */
    class IoFailure(val reason: ErrorReason, val logMessage: String) : VoicePackError() {
        /**
         * Logs get the raw technical detail; localize ignores logMessage and uses only the
         * reason's resource.
         */
        override fun message(): String = logMessage
        override fun localize(pd: ResourceStringProvider): String = pd.getString(reason.messageRes)

        /**
         * Two failures are equal only when both reason and logMessage match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IoFailure) return false
            if (reason != other.reason) return false
            if (logMessage != other.logMessage) return false
            return true
        }

        override fun hashCode(): Int {
            var result = reason.hashCode()
            result = 31 * result + logMessage.hashCode()
            return result
        }

        /**
         * Prints as "Io", not the class name.
         */
        override fun toString(): String = "Io(reason=$reason, logMessage=$logMessage)"
    }
}
