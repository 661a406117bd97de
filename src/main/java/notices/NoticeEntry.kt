package notices

/** A notice of an installed pack: the title it is listed under and the file that holds its text. */
data class NoticeEntry(val title: String, val path: String)
