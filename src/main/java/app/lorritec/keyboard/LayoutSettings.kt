package app.lorritec.keyboard

/** Why a pack archive was refused: [reason] for the log, [message] for the user. */
class LayoutSettings(private val detail: String) {
    fun reason(): String = detail

    fun message(strings: ResourceStringProvider): String = strings.getString(R.string.gif_pack_message, detail)
}
