// Stand-in for Jetpack Compose runtime (Composition, Recomposer, the slot table): a plain engine that runs every
// composable body on each pass (no skipping), keeps remembered values by call position (group keys, and for code
// without the Compose compiler the call site), recomposes the whole tree when a state it handed out changes, and
// turns emitted nodes into Android views under the host's ViewGroup.
package androidx.compose.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup

/** One group of the slot tree: its remembered slots, its child groups and the view it emitted, if any. */
internal class Group(val key: Any?) {
    val slots = ArrayList<Any?>()
    var children = LinkedHashMap<Any, Group>()
    var node: Any? = null
    var cursor = 0
    var isNew = true
    var seen = HashMap<Any?, Int>()
    var visited = LinkedHashMap<Any, Group>()

    fun begin() {
        cursor = 0
        seen = HashMap()
        visited = LinkedHashMap()
    }

    fun forgetAll() {
        for (v in slots) forget(v)
        slots.clear()
        for (c in children.values) c.forgetAll()
        children.clear()
    }

    companion object {
        fun forget(v: Any?) {
            if (v is RememberObserver) v.onForgotten()
        }
    }
}

private data class GroupKey(val key: Any?, val occurrence: Int)

/** The views a container gathers during one pass; at its end they replace its children when they differ. */
private class NodeFrame(val parent: ViewGroup) {
    val children = ArrayList<View>()

    fun sync() {
        var same = parent.childCount == children.size
        if (same) for (i in children.indices) if (parent.getChildAt(i) !== children[i]) { same = false; break }
        if (same) return
        parent.removeAllViews()
        for (v in children) {
            (v.parent as? ViewGroup)?.removeView(v)
            parent.addView(v)
        }
    }
}

class ComposerImpl internal constructor(val composition: CompositionImpl) : Composer, runtime.ComposerImpl {
    val context: Context get() = composition.root.context

    // P.j_2's members, stated here: through the Java interface runtime.ComposerImpl the Kotlin compiler would call
    // them on a DefaultImpls class that runtime.ComposerImpl does not have.
    override fun m0() = startDefaults()
    override fun T() = endDefaults()
    override fun Y(): Boolean = true
    override val O: Boolean get() = inserting
    override val P_3: Int get() = compoundKeyHash

    private val groups = ArrayList<Group>()
    private val frames = ArrayList<NodeFrame>()
    private val localsStack = ArrayList<Map<CompositionLocal<*>, Any?>>()
    private var afterPass = ArrayList<() -> Unit>()
    private var lastReadSlot = -1

    internal val group: Group get() = groups.last()

    internal fun runPass(root: Group, content: () -> Unit) {
        groups.clear(); frames.clear(); localsStack.clear()
        localsStack.add(composition.locals)
        root.begin()
        groups.add(root)
        frames.add(NodeFrame(composition.root))
        val prev = current
        current = this
        try {
            content()
        } finally {
            current = prev
            while (frames.size > 1) frames.removeAt(frames.size - 1).sync()
            frames[0].sync()
            while (groups.size > 1) endGroup()
            finishGroup(root)
            val effects = afterPass
            afterPass = ArrayList()
            for (e in effects) e()
        }
    }

    internal fun afterPass(effect: () -> Unit) {
        afterPass.add(effect)
    }

    // ---- groups ----

    fun startGroup(key: Any?) {
        val parent = group
        val occ = parent.seen[key] ?: 0
        parent.seen[key] = occ + 1
        val gk = GroupKey(key, occ)
        val g = parent.children[gk] ?: Group(key)
        parent.visited[gk] = g
        g.begin()
        groups.add(g)
    }

    override fun endGroup() {
        if (groups.size <= 1) return
        val g = groups.removeAt(groups.size - 1)
        finishGroup(g)
    }

    private fun finishGroup(g: Group) {
        for ((k, c) in g.children) if (!g.visited.containsKey(k) || g.visited[k] !== c) c.forgetAll()
        g.children = g.visited
        g.isNew = false
    }

    /** A group keyed by the code that calls into the stand-in (for composables written without the compiler). */
    fun startCallSiteGroup() = startGroup(callSite())

    override val skipping: Boolean get() = false
    override val inserting: Boolean get() = group.isNew
    override val compoundKeyHash: Int get() = groups.fold(17) { h, g -> h * 31 + (g.key?.hashCode() ?: 0) }
    override val currentCompositionLocalMap: CompositionLocalMap get() = CompositionLocalMap(localsStack.last())
    override val applier: Applier<*> = object : Applier<Any?> {
        override val current: Any? get() = frames.lastOrNull()?.parent
    }

    override fun skipToGroupEnd() {}
    override fun startRestartGroup(key: Int): ComposerImpl { startGroup(key as Any?); return this }
    override fun endRestartGroup(): runtime.RecomposeScope { endGroup(); return runtime.RecomposeScope() }
    override fun startReplaceableGroup(key: Int) = startGroup(key as Any?)
    override fun endReplaceableGroup() = endGroup()
    override fun startReplaceGroup(key: Int) = startGroup(key as Any?)
    override fun endReplaceGroup() = endGroup()
    override fun startMovableGroup(key: Int, dataKey: Any?) = startGroup(GroupKey(key, dataKey.hashCode()))
    override fun endMovableGroup() = endGroup()
    override fun startDefaults() = startGroup(-127 as Any?)
    override fun endDefaults() = endGroup()

    // ---- slots ----

    override fun rememberedValue(): Any? {
        val g = group
        val i = g.cursor++
        lastReadSlot = i
        return if (i < g.slots.size) g.slots[i] else Composer.Empty
    }

    override fun updateRememberedValue(value: Any?) {
        val g = group
        val i = if (lastReadSlot in 0 until g.cursor) lastReadSlot else g.cursor++
        while (g.slots.size <= i) g.slots.add(Composer.Empty)
        val old = g.slots[i]
        g.slots[i] = value
        if (old !== value) {
            Group.forget(old)
            if (value is RememberObserver) afterPass { value.onRemembered() }
        }
    }

    override fun changed(value: Any?): Boolean {
        val old = rememberedValue()
        if (old != value) {
            updateRememberedValue(value)
            return true
        }
        return false
    }

    override fun changedInstance(value: Any?): Boolean {
        val old = rememberedValue()
        if (old !== value) {
            updateRememberedValue(value)
            return true
        }
        return false
    }

    // ---- locals ----

    @Suppress("UNCHECKED_CAST")
    override fun <T> consume(key: CompositionLocal<T>): T {
        val map = localsStack.last()
        return if (map.containsKey(key)) map[key] as T else key.defaultValue()
    }

    fun startProviders(values: Array<out ProvidedValue<*>>) {
        val map = HashMap(localsStack.last())
        for (v in values) map[v.compositionLocal] = v.value
        localsStack.add(map)
    }

    fun endProviders() {
        if (localsStack.size > 1) localsStack.removeAt(localsStack.size - 1)
    }

    // ---- nodes ----

    override fun startReusableNode() = startGroup("node")
    override fun startNode() = startGroup("node")

    override fun <T> createNode(factory: () -> T) {
        val n = factory()
        group.node = n
        enterNode(n)
    }

    override fun useNode() = enterNode(group.node)

    override fun endNode() {
        if (frames.size > 1 && frames.last().parent === group.node) frames.removeAt(frames.size - 1).sync()
        endGroup()
    }

    private fun enterNode(n: Any?) {
        if (n is View) {
            frames.last().children.add(n)
            if (n is ViewGroup) frames.add(NodeFrame(n))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V, T> apply(value: V, block: T.(V) -> Unit) {
        val n = group.node ?: return
        (n as T).block(value)
    }

    /**
     * Emits a view in a group keyed by the call site: the view is made once by factory and reused across passes,
     * update runs on every pass, and content (for a ViewGroup) emits its children into it.
     */
    fun <V : View> emit(factory: (Context) -> V, update: (V) -> Unit, content: (() -> Unit)? = null): V {
        // The factory's class is part of the key, so one call site that emits different kinds of view keeps each apart.
        startGroup(listOf(callSite(), factory.javaClass))
        @Suppress("UNCHECKED_CAST")
        val view = (group.node as? V) ?: factory(context).also { group.node = it }
        update(view)
        frames.last().children.add(view)
        if (content != null && view is ViewGroup) {
            val frame = NodeFrame(view)
            frames.add(frame)
            try {
                content()
            } finally {
                while (frames.size > 1 && frames.removeAt(frames.size - 1) !== frame) Unit
                frame.sync()
            }
        }
        endGroup()
        return view
    }

    /** The parent view that emitted views go into now. */
    val currentParent: ViewGroup get() = frames.last().parent

    companion object {
        private var current: ComposerImpl? = null

        @JvmStatic
        fun current(): ComposerImpl = current ?: error("no composition is running")

        @JvmStatic
        fun currentOrNull(): ComposerImpl? = current

        private val walker = StackWalker.getInstance()

        /**
         * The first three frames outside the stand-in's packages: where the composable call comes from. Only frames
         * inside the running pass count: what called the pass (setContent in onCreate at first, the looper's handler
         * on a recomposition) is no part of the call position, or the first recomposition would find no slot it kept.
         */
        fun callSite(): Any = walker.walk { frames ->
            frames.takeWhile { f -> !(f.className == ComposerImpl::class.java.name && f.methodName.startsWith("runPass")) }.filter { f ->
                val c = f.className
                !c.startsWith("androidx.") && !c.startsWith("kotlin.") && !c.startsWith("java.")
            }.limit(3).map { it.className + ":" + it.lineNumber }.toList()
        }
    }
}

/** A root composition: the host view, its locals, the slot tree and the content to run. */
class CompositionImpl(val root: ViewGroup, var locals: Map<CompositionLocal<*>, Any?> = emptyMap()) {
    private val slots = Group(null)
    private var content: (() -> Unit)? = null
    private var pending = false
    private var composing = false
    private var passes = 0
    var disposed = false
        private set
    val composer = ComposerImpl(this)

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        active.add(this)
        recompose()
    }

    fun recompose() {
        pending = false
        val c = content ?: return
        if (disposed) return
        composing = true
        try {
            composer.runPass(slots, c)
        } catch (e: Throwable) {
            Log.e("Compose", "composition failed", e)
            if (System.getProperty("compose.rethrow") != null) throw e
        } finally {
            composing = false
        }
    }

    fun invalidate() {
        if (pending || disposed) return
        pending = true
        handler.post { recompose() }
    }

    fun dispose() {
        disposed = true
        active.remove(this)
        slots.forgetAll()
    }

    companion object {
        private val handler by lazy { Handler(Looper.getMainLooper()) }
        private val active = LinkedHashSet<CompositionImpl>()

        /** A state changed: every running composition composes again on the main looper. */
        @JvmStatic
        fun stateChanged() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post { stateChanged() }
                return
            }
            for (c in active.toList()) c.invalidate()
        }
    }
}
