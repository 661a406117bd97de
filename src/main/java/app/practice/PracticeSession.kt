package app.practice

/** A practice request read from a practice entry; [hole] is only set by the v2 format. */
data class PracticeSession(val beat: Beat?, val method: BackupHeader, val cue: Int, val hole: Int?)
