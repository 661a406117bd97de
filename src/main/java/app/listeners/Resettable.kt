package app.listeners

/**
 * Something that reloads when its source changes (reset) and follows a view's window
 * attachment (ClipboardWindowListener calls onAttached and onDetached).
 */
interface Resettable {
    fun reset()

    fun onAttached()

    fun onDetached()

    /**
     * The status lines of decode.StringResolverFunction: its `when` over app.vietnamese.ModelLimit
     * by case number (the limit of a limited model: none reads as unlimited, like no limit at all).
     */
    object Labels {
        object a_3 {
            @JvmField
            val `$SwitchMap$z2$a_2$e_2`: IntArray = IntArray(app.vietnamese.ModelLimit.values().size).also {
                it[app.vietnamese.ModelLimit.PRIVATE_FIELD.ordinal] = 1
                it[app.vietnamese.ModelLimit.THERMAL.ordinal] = 2
                it[app.vietnamese.ModelLimit.POWER_SAVE.ordinal] = 3
                it[app.vietnamese.ModelLimit.LOW_RAM.ordinal] = 4
                it[app.vietnamese.ModelLimit.LOW_BATTERY.ordinal] = 5
                it[app.vietnamese.ModelLimit.NONE.ordinal] = 6
            }
        }
    }

    companion object {
        /** A Resettable with nothing to reload or follow. */
        @JvmField
        val INSTANCE: Resettable = object : Resettable {
            override fun reset() {}
            override fun onAttached() {}
            override fun onDetached() {}
        }
    }
}
