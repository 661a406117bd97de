package voice

/** Why voice input stopped with a failure, as a Failed event reports it: the same as [VoiceError]. */
typealias ReportReason = VoiceError
