/*
 * Runs one of several jobs on whatever thread executes it, chosen by an integer kind, with an
 * untyped payload that each branch casts to the type it needs. Kind 0 loads an encrypted snapshot
 * into a SnapshotStore, and a generation counter decides whether the result is kept. Kind 1
 * registers installed language packs, and kind 7 turns audio and notification settings into a
 * clipboard history event. Kinds 2 to 6, 8 and 9 each forward the payload to a single call. Any
 * other kind compares a freshly built map of entries against a retained map keyed by the same Int
 * ids, makes calls for each difference, then rebuilds the retained state.
 */
package app.entity

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.util.Log
import app.lorritec.keyboard.ClipboardHistoryView
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.PredictionCoordinator
import app.lorritec.keyboard.brain.BrainProcessService
import app.lorritec.keyboard.theme.BackdropDrawable
import app.clipboard.DraftFile
import app.lexicon.LayoutValidator
import app.clipboard.ClipboardHistoryEvent
import app.clipboard.ClipboardHistoryWatcher
import cylebex.LanguagePackManager
import app.packs.InstalledPackRegistry
import N.i2_2
import x0.A0_2
import x0.z0_2
import java.io.IOException

/**
 * A payload of the wrong type makes the cast in its branch throw ClassCastException when run, and
 * every kind not listed explicitly falls into the final else branch.
 */
class DispatchTask(val kind: Int, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val store = payload as SnapshotStore
                // The generation is captured before any reading, so the check under stateLock
                // below can tell whether a wipe bumped it meanwhile; a nonzero value here means a
                // wipe already happened, so nothing is read at all.
                val generation = store.generation.get()
                if (generation != 0L) {
                    synchronized(store.writeLock) {
                        store.discardSnapshot("wiped before hydration")
                    }
                    // The key is deleted after the file is discarded, and state 2 is set only
                    // after both, with no snapshot assigned.
                    store.cipher.deleteKey()
                    synchronized(store.stateLock) { store.state.set(2) }
                    return
                }
                var loaded: EntityMemory? = null
                var localPaused = false
                try {
                    // The blob is read under writeLock; opening it happens
                    // outside the lock.
                    var cipherBytes: ByteArray? = null
                    synchronized(store.writeLock) {
                        // Any backup file is removed before the main file is examined; it is never
                        // read in this branch.
                        SnapshotStore.deleteFile(store.getBackupFile())
                        if (store.getSnapshotFile().exists()) {
                            // A file of 74909 bytes or more is discarded unread, while one of
                            // exactly 74908 bytes is read; when discarded, cipherBytes stays null,
                            // so nothing is loaded and the store is not paused.
                            cipherBytes = if (store.getSnapshotFile().length() > 74908L) {
                                // Bound oversized files before reading.
                                store.discardSnapshot("oversized")
                                null
                            } else {
                                store.getSnapshotFile().readBytes()
                            }
                        }
                    }
                    // Copying into a local val gives the when below a stable value to test and
                    // cast.
                    val current = cipherBytes
                    if (current != null) when (val opened = store.cipher.open(current)) {
                        is OpenResult.Opened -> {
                            // A null parse result leaves loaded null, so the file is discarded and
                            // the store keeps its current snapshot fields without being paused.
                            loaded = EntityMemory.parse(opened.ciphertext)
                            p0.c_2.C(opened.ciphertext)
                            if (loaded == null) {
                                synchronized(store.writeLock) {
                                    store.discardSnapshot("corrupt payload")
                                }
                            }
                        }
                        // Structurally unopenable: evict and start empty.
                        is OpenResult.Corrupt -> synchronized(store.writeLock) {
                            store.discardSnapshot("unopenable")
                        }
                        // Key not available: stay memory-only, nothing is written.
                        is OpenResult.KeyUnavailable -> localPaused = true
                    }
                } catch (e: IOException) {
                    // Only the exception class name is logged, and the file is left in place;
                    // pausing keeps the store from writing over data it could not read.
                    store.logWarning.invoke("snapshot read failed: ${e.javaClass.simpleName}")
                    localPaused = true
                } catch (e: SecurityException) {
                    store.logWarning.invoke("snapshot read failed: ${e.javaClass.simpleName}")
                    localPaused = true
                }
                synchronized(store.stateLock) {
                    // A wipe bumped the generation while we read: the results
                    // are discarded.
                    if (store.generation.get() == generation) {
                        // Paused takes precedence over a loaded snapshot; with neither, the
                        // store's snapshot fields are left unchanged.
                        if (localPaused) {
                            store.paused = true
                        } else if (loaded != null) {
                            store.snapshot = loaded
                            store.cachedSnapshot = loaded
                            // The revision is read under the loaded memory's own lock, nested
                            // inside stateLock.
                            store.lastScheduledTime = synchronized(loaded.lock) {
                                loaded.revision
                            }
                        }
                    }
                    // The state is set even when a wipe invalidated the results.
                    store.state.set(2)
                }
            }
            1 -> {
                try {
                    // Each locale becomes a language tag, LayoutValidator filters it and
                    // distinct() keeps the first occurrence, so each tag is registered once in
                    // locale order; a failure partway leaves earlier tags registered even though
                    // the registry is then disabled.
                    LanguagePackManager.getInstance(payload as Context).locales().asSequence()
                        .mapNotNull { it.toLanguageTag() }
                        .filter(LayoutValidator::mayServeImportedPack)
                        .distinct()
                        .forEach(InstalledPackRegistry::register)
                } catch (e: Exception) {
                    // A failed discovery disables imported packs instead of
                    // failing keyboard startup.
                    InstalledPackRegistry.enabled.set(false)
                    // The catch covers any Exception, including one thrown by register itself.
                    Log.e("CtcInstalledPacks", "initial language-pack discovery failed", e)
                }
            }
            // Kinds 2 to 6, 8 and 9 each hand the cast payload to one call and do nothing else.
            2 -> (payload as ClipboardHistoryView).loadDataForce()
            3 -> Keyboard2View.onPostedRefresh(payload as Keyboard2View)
            4 -> PredictionCoordinator.onPostedWord(payload as String)
            5 -> BackdropDrawable.onPostedInvalidate(payload as BackdropDrawable)
            6 -> BackdropDrawable.onPostedRunnable(payload as Runnable)
            7 -> {
                var mode: Int? = null
                val state = payload as ClipboardHistoryWatcher.ClipboardHistoryState
                // Only the state that is still active and not cancelled produces an event; a stale
                // or cancelled posting returns without notifying the listener.
                if (ClipboardHistoryWatcher.activeState !== state || state.cancelled) return

                // The timestamp and SDK level come from invokable properties on
                // ClipboardHistoryWatcher, and the timestamp is taken before any system service is
                // queried.
                val timestampMillis = ClipboardHistoryWatcher.clock.invoke()
                val context = state.context
                val sdkInt = ClipboardHistoryWatcher.sdkVersion.invoke()
                var sensitive = false
                try {
                    val audioManager = context.getSystemService(AudioManager::class.java)
                    val notificationManager = context.getSystemService(NotificationManager::class.java)
                    if (audioManager != null) {
                        // Without an AudioManager the mode stays null, which counts as otherMode
                        // below and so forces sensitive to false.
                        mode = audioManager.mode
                    }
                    // Recording is queried only from SDK 24 up, and runCatching turns any failure
                    // there into false.
                    val recording = if (sdkInt >= 24) {
                        runCatching {
                            val configurations = audioManager?.activeRecordingConfigurations
                            configurations != null && !configurations.isEmpty()
                        }.getOrDefault(false)
                    } else {
                        false
                    }
                    val ringerNormal = audioManager != null && audioManager.ringerMode == 2
                    // A missing AudioManager is treated as volume 0, so volumeOn is false.
                    val volumeOn = (audioManager?.getStreamVolume(1) ?: 0) > 0
                    val interruptionsAll = notificationManager != null &&
                        notificationManager.currentInterruptionFilter == 1
                    // Any audio mode other than 0 and 1, or an unknown one.
                    val otherMode = mode != 0 && mode != 1
                    // All five conditions must hold; for example ringer mode 2, a volume of 3,
                    // interruption filter 1, no active recording and mode 0 give true, while the
                    // same values with mode 3 give false.
                    sensitive = ringerNormal && volumeOn && interruptionsAll && !recording && !otherMode
                } catch (e: RuntimeException) {
                    // sensitive stays false.
                }
                // The listener is called exactly once per accepted posting, also after a
                // RuntimeException, in which case sensitive is false.
                ClipboardHistoryWatcher.listener.invoke(
                    ClipboardHistoryEvent(state, timestampMillis, sensitive)
                )
            }
            8 -> BrainProcessService.onPostedStart(payload as BrainProcessService)
            9 -> (payload as DraftFile).deleteWithTemp()
            else -> {
                // This branch makes its calls on delegate and its view and ends by rebuilding the
                // retained map O and the value P.
                val delegate = payload as x0.r_2
                val view = delegate.h
                view.s(true)
                if (delegate.C()) {
                    delegate.K(view.semanticsOwner.a(), delegate.P)
                }
                // L is called only when D is non-null.
                val oldSubtree = delegate.D
                if (oldSubtree != null) {
                    delegate.L(view.semanticsOwner.a(), delegate.P)
                }
                val newSnapshots: Map<Int, A0_2> = delegate.w()
                val oldTrackOut = delegate.S
                // S is copied and then cleared; during the loop, ids found in the copy are reused
                // and others get a new z0_2 built with S, so afterwards S holds only entries added
                // in this pass.
                val trackSemanticsOut = ArrayList(oldTrackOut)
                oldTrackOut.clear()
                val oldTree = delegate.O
                for (newId in newSnapshots.keys) {
                    val oldSubtree3 = oldTree[newId]
                    // A map entry whose a is null throws IllegalStateException here.
                    val newSemanticsNode = checkNotNull(newSnapshots[newId]?.a) { "no value for specified key" }
                    val newConfig = newSemanticsNode.d
                    // For an id absent from the retained map, only key u is acted on; if its list
                    // is null or empty, newText is null and toString() passes the string "null".
                    if (oldSubtree3 == null) {
                        // A node without a previous copy only reports its text.
                        for (entry in newConfig) {
                            if (entry.key == C0.v_2.u) {
                                val newText = C0.m_2.a(newConfig, C0.v_2.u)?.firstOrNull()
                                delegate.M(newSemanticsNode.g, newText.toString())
                            }
                        }
                        continue
                    }
                    // This flag decides the single call after the loop, and later keys can set it
                    // back to false through the action comparisons, so the order of keys in
                    // newConfig matters.
                    var contentInvalidate = false
                    val oldConfig = oldSubtree3.b
                    for (entry in newConfig) {
                        val newScrollScope: Boolean
                        if (entry.key != C0.v_2.o && entry.key != C0.v_2.p) {
                            newScrollScope = false
                        } else {
                            // For keys o and p, an id missing from the copy gets a new entry and
                            // forces the change handling below even when old and new values are
                            // equal.
                            var trackNode = x0.x_2.b(newId, trackSemanticsOut)
                            if (trackNode != null) {
                                newScrollScope = false
                            } else {
                                trackNode = z0_2(newId, oldTrackOut)
                                newScrollScope = true
                            }
                            oldTrackOut.add(trackNode)
                        }
                        // A key is handled when it was newly tracked or its value differs from
                        // what C0.m_2.a returns for the same key in the old config.
                        if (newScrollScope ||
                            entry.value != C0.m_2.a(oldConfig, entry.key as C0.B_2<Any?>)
                        ) {
                            if (entry.key == C0.v_2.u) {
                                val oldText = C0.m_2.a(oldConfig, C0.v_2.u)?.firstOrNull()
                                val newText = C0.m_2.a(newConfig, C0.v_2.u)?.firstOrNull()
                                if (oldText != newText) {
                                    delegate.M(newSemanticsNode.g, newText.toString())
                                }
                            } else if (entry.key == C0.v_2.d_4) {
                                val newStateDescription = entry.value as String
                                // The call is made only when the old config already had key d_4.
                                if (oldConfig.e.containsKey(C0.v_2.d_4)) {
                                    delegate.Q(newId, 8, newStateDescription)
                                }
                            } else if (
                                entry.key == C0.v_2.b_4 ||
                                entry.key == C0.v_2.B
                            ) {
                                // Keys b_4, B and c_4 all lead to the same pair of calls.
                                x0.r_2.P(delegate, delegate.J(newId), 2048, 64, 8)
                                x0.r_2.P(delegate, delegate.J(newId), 2048, 0, 8)
                            } else if (entry.key == C0.v_2.c_4) {
                                x0.r_2.P(delegate, delegate.J(newId), 2048, 64, 8)
                                x0.r_2.P(delegate, delegate.J(newId), 2048, 0, 8)
                            } else if (entry.key == C0.v_2.A) {
                                val role = C0.m_2.a(newSemanticsNode.h(), C0.v_2.s)
                                // Only when role.a passes C0.i_2.a with 4 does a true value of A
                                // build the richer event; otherwise the pair of calls is made.
                                if (role != null && C0.i_2.a(role.a, 4)) {
                                    if (C0.m_2.a(newSemanticsNode.h(), C0.v_2.A) == true) {
                                        val toggledEvent = delegate.r(delegate.J(newId), 4)
                                        // The node is rebuilt with true as its second argument,
                                        // and description and text are read from that node rather
                                        // than from newSemanticsNode.
                                        val mergedNode = C0.r_2(
                                            newSemanticsNode.a, true, newSemanticsNode.c_4, newConfig
                                        )
                                        val description = C0.m_2.a(mergedNode.h(), C0.v_2.a_4)
                                            ?.let { A2.l_2.o(",", it) }
                                        val text = C0.m_2.a(mergedNode.h(), C0.v_2.u)
                                            ?.let { A2.l_2.o(",", it) }
                                        if (description != null) toggledEvent.contentDescription = description
                                        if (text != null) toggledEvent.getText().add(text)
                                        delegate.N(toggledEvent)
                                    } else {
                                        x0.r_2.P(delegate, delegate.J(newId), 2048, 0, 8)
                                    }
                                } else {
                                    x0.r_2.P(delegate, delegate.J(newId), 2048, 64, 8)
                                    x0.r_2.P(delegate, delegate.J(newId), 2048, 0, 8)
                                }
                            } else if (entry.key == C0.v_2.a_4) {
                                delegate.O(
                                    delegate.J(newId),
                                    2048,
                                    4,
                                    entry.value as List<String>
                                )
                            } else if (entry.key == C0.v_2.x) {
                                if (newConfig.e.containsKey(C0.k_2.h)) {
                                    val oldText: CharSequence = C0.m_2.a(oldConfig, C0.v_2.x) ?: ""
                                    val newText: CharSequence = C0.m_2.a(newConfig, C0.v_2.x) ?: ""
                                    val trimmedText = x0.r_2.W(newText)
                                    // Find the minimal difference between the old and new text.
                                    val minText = minOf(oldText.length, newText.length)
                                    var i = 0
                                    while (i < minText && oldText[i] == newText[i]) {
                                        i++
                                    }
                                    var j = 0
                                    while (
                                        j < minText - i &&
                                        oldText[oldText.length - 1 - j] == newText[newText.length - 1 - j]
                                    ) {
                                        j++
                                    }
                                    val removedLength = oldText.length - j - i
                                    val addedLength = newText.length - j - i
                                    val oldNode = oldSubtree3.a
                                    // actionGranularity means the old node had k_2.h, the old
                                    // config lacked C and the new one has it; actionBackward is
                                    // the reverse. Either one switches to the event built by
                                    // delegate.s.
                                    val actionGranularity = oldNode.d.e.containsKey(C0.k_2.h) &&
                                        !oldNode.h().e.containsKey(C0.v_2.C) &&
                                        newSemanticsNode.h().e.containsKey(C0.v_2.C)
                                    val actionBackward = oldNode.d.e.containsKey(C0.k_2.h) &&
                                        oldNode.h().e.containsKey(C0.v_2.C) &&
                                        !newSemanticsNode.h().e.containsKey(C0.v_2.C)
                                    val event = if (!actionGranularity && !actionBackward) {
                                        val event = delegate.r(delegate.J(newId), 16)
                                        event.fromIndex = i
                                        event.removedCount = removedLength
                                        event.addedCount = addedLength
                                        event.beforeText = oldText
                                        event.getText().add(trimmedText)
                                        event
                                    } else {
                                        delegate.s(delegate.J(newId), 0, 0, newText.length, trimmedText)
                                    }
                                    // The same event object is sent once here and, in either
                                    // special case, updated and sent a second time below.
                                    event.className = "android.widget.EditText"
                                    delegate.N(event)
                                    if (actionGranularity || actionBackward) {
                                        // The Long holds the start in its high 32 bits and the end
                                        // in its low 32 bits; 0x0000000300000007 gives a fromIndex
                                        // of 3 and a toIndex of 7.
                                        val range = newConfig.h(C0.v_2.y).a
                                        event.fromIndex = (range shr 32).toInt()
                                        event.toIndex = (range and 0xffffffffL).toInt()
                                        delegate.N(event)
                                    }
                                } else {
                                    // Without key k_2.h in the new config, a text change leads
                                    // only to the generic call.
                                    x0.r_2.P(delegate, delegate.J(newId), 2048, 2, 8)
                                }
                            } else if (entry.key == C0.v_2.y) {
                                // A missing x value is treated as an empty string, so its length
                                // is 0, and R is called on node g after the event is sent.
                                val newString = C0.m_2.a(newConfig, C0.v_2.x)?.e ?: ""
                                val range = newConfig.h(C0.v_2.y).a
                                delegate.N(
                                    delegate.s(
                                        delegate.J(newId),
                                        (range shr 32).toInt(),
                                        (range and 0xffffffffL).toInt(),
                                        newString.length,
                                        x0.r_2.W(newString)
                                    )
                                )
                                delegate.R(newSemanticsNode.g)
                            } else if (entry.key == C0.v_2.o || entry.key == C0.v_2.p) {
                                // The tracking step above has just added an entry for this id to
                                // S, and the !! depends on that.
                                delegate.F(newSemanticsNode.c_4)
                                val trackNode = x0.x_2.b(newId, oldTrackOut)!!
                                trackNode.i = C0.m_2.a(newConfig, C0.v_2.o)
                                trackNode.j = C0.m_2.a(newConfig, C0.v_2.p)
                                if (trackNode.f.contains(trackNode)) {
                                    view.snapshotObserver.a(
                                        trackNode, delegate.T, i2_2(trackNode, 1, delegate)
                                    )
                                }
                            } else if (entry.key == C0.v_2.k) {
                                // A true value sends an extra event first; the generic call
                                // follows in both cases.
                                if (entry.value as Boolean) {
                                    delegate.N(delegate.r(delegate.J(newSemanticsNode.g), 8))
                                }
                                x0.r_2.P(delegate, delegate.J(newSemanticsNode.g), 2048, 0, 8)
                            } else if (entry.key == C0.k_2.u) {
                                val newActions = newConfig.h(C0.k_2.u)
                                val oldActions = C0.m_2.a(oldConfig, C0.k_2.u)
                                // Without old actions, the flag is set only when the new list is
                                // non-empty.
                                if (oldActions == null) {
                                    if (newActions.isNotEmpty()) {
                                        contentInvalidate = true
                                    }
                                    continue
                                }
                                // Each action contributes its label; actions with the same label count once.
                                val newLabels = LinkedHashSet<Any?>()
                                for (index in 0 until newActions.size) {
                                    newLabels.add(newActions[index].label)
                                }
                                val oldLabels = LinkedHashSet<Any?>()
                                for (index in 0 until oldActions.size) {
                                    oldLabels.add(oldActions[index].label)
                                }
                                if (newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels)) {
                                    contentInvalidate = false
                                    continue
                                }
                                contentInvalidate = true
                            } else if (entry.value is C0.a_2<*>) {
                                val newAction = entry.value as C0.a_2<*>
                                val oldAction = C0.m_2.a(oldConfig, entry.key as C0.B_2<Any?>)
                                // The same reference counts as equal; otherwise both must be
                                // C0.a_2 with equal a, and their b values must be both null or
                                // both non-null, while the b values themselves are not compared.
                                val actionsEqual = if (newAction !== oldAction) {
                                    if (oldAction is C0.a_2<*>) {
                                        if (newAction.a == oldAction.a) {
                                            val oldBody = oldAction.b
                                            val newBody = newAction.b
                                            (newBody != null || oldBody == null) &&
                                                (newBody == null || oldBody != null)
                                        } else {
                                            false
                                        }
                                    } else {
                                        false
                                    }
                                } else {
                                    true
                                }
                                if (actionsEqual) {
                                    contentInvalidate = false
                                    continue
                                }
                                contentInvalidate = true
                            } else {
                                contentInvalidate = true
                            }
                        }
                    }
                    // If no change was found, any key in the old config that is missing from the
                    // new node's h() config still triggers the call.
                    if (!contentInvalidate) {
                        for (entry in oldConfig) {
                            if (!newSemanticsNode.h().e.containsKey(entry.key)) {
                                contentInvalidate = true
                                break
                            }
                        }
                    }
                    if (contentInvalidate) {
                        x0.r_2.P(delegate, delegate.J(newId), 2048, 0, 8)
                    }
                }
                // Ids in I_3 whose current node no longer has d_4, including ids missing from w(),
                // are collected and reported with 32 and the old d_4 value; they are removed only
                // after the loop, not while scatterSet is being iterated.
                val toRemove = u.b_2<Int>(0)
                val scatterSet = delegate.I_3
                for (id in scatterSet) {
                    val node = delegate.w()[id]?.a
                    if (node != null && node.h().e.containsKey(C0.v_2.d_4)) {
                        continue
                    }
                    toRemove.add(id)
                    val oldInfo = oldTree[id]
                    delegate.Q(id, 32, if (oldInfo != null) C0.m_2.a(oldInfo.b, C0.v_2.d_4) else null)
                }
                for (index in 0 until toRemove.g) {
                    scatterSet.remove(toRemove.f[index] as Int)
                }

                // The retained map is rebuilt from scratch, so the next run compares against this
                // pass's entries.
                oldTree.clear()
                for ((key, value) in delegate.w()) {
                    val config = value.a.h()
                    // Because add returns true only for a new id, each id with d_4 is reported
                    // with 16 once until it is removed from I_3 again.
                    if (config.e.containsKey(C0.v_2.d_4) && scatterSet.add(key)) {
                        delegate.Q(key, 16, value.a.d.h(C0.v_2.d_4))
                    }
                    oldTree[key] = x0.r_2.h_2(value.a, delegate.w())
                }

                // P is rebuilt from the root after O is rebuilt, and the Q flag is cleared only as
                // the very last step.
                delegate.P = x0.r_2.h_2(view.semanticsOwner.a(), delegate.w())

                delegate.Q = false
            }
        }
    }
}
