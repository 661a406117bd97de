package launcher

/** The launcher a theme export hands its file name to: the activity-result launcher of a "create document" contract. */
typealias ExportLauncher = c.j_2<String, android.net.Uri>
