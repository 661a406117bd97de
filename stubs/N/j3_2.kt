// Stand-in for Jetpack Compose material3's SegmentedButtonColors (androidx.compose.material3.SegmentedButtonColors)
// under its shortened compiled-form name N.j3_2: the twelve colours as packed longs, in the library's order (active
// container, content, border; inactive container, content, border; then the same six when disabled).
package N

class j3_2(
    @JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Long, @JvmField val d: Long,
    @JvmField val e: Long, @JvmField val f: Long, @JvmField val g: Long, @JvmField val h: Long,
    @JvmField val i: Long, @JvmField val j: Long, @JvmField val k: Long, @JvmField val l: Long,
)
