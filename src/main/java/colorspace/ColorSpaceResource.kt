package colorspace

/** A raw resource as ResourceCache loads it: empty until [parse] takes the resource's bytes. */
class ColorSpaceResource private constructor() {
    var bytes: ByteArray = ByteArray(0)
        private set

    /** Takes the resource's bytes; an empty resource is refused, so that the cache keeps nothing empty. */
    fun parse(data: ByteArray) {
        require(data.isNotEmpty()) { "empty resource" }
        bytes = data
    }

    companion object {
        @JvmStatic
        fun empty(): ColorSpaceResource = ColorSpaceResource()
    }
}
