package vietlish

/** The live Telex modes by their stored id ("simple" is plain Telex). */
enum class TelexMode(val id: String) {
    SMART_AUTO("smart_auto"),
    TELEX("simple"),
    VNI("vni"),
    OFF("off");

    companion object {
        @JvmStatic
        fun find(id: String): TelexMode? = entries.firstOrNull { it.id == id }
    }
}

/** The practice beats that the keyboard knows by number. */
typealias PracticeBeatId = app.practice.Beat
