package fontscale

/** Converts text sizes between sp and dp for one font scale. */
interface ScaleConverter {
    fun convertSpToDp(sp: Float): Float

    fun convertDpToSp(dp: Float): Float
}
