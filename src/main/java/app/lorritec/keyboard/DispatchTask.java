/*
 * A single Runnable that multiplexes several posted jobs by kind, casting target to the type that
 * kind expects. Kind 0 notifies the clipboard history listener, 1 refreshes the dictionary list, 2
 * refreshes a keyboard view, 3 passes target to b.n_2.a, and 4 shuts down a model worker. Any
 * other kind runs target as a Function0, so a mismatched kind and target fails with a
 * ClassCastException.
 */
package app.lorritec.keyboard;

import android.os.HandlerThread;
import android.util.Log;

import brain.ModelWorker;

import kotlin.jvm.functions.Function0;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                ClipboardHistoryService clipboardHistoryService = (ClipboardHistoryService) target;
                try {
                    // The listener is read once into a local, so the null check and the call use
                    // the same reference.
                    ClipboardHistoryService.OnChangeListener onChangeListener = clipboardHistoryService.listener;
                    if (onChangeListener != null) {
                        onChangeListener.on_clipboard_history_change();
                    }
                } catch (Exception e) {
                    // A failing listener is logged instead of thrown, so it cannot escape run()
                    // into the thread that executed this task.
                    Log.e("ClipboardHistory", "Clipboard history listener failed", e);
                }
                break;
            }
            case 1: {
                Object lock = DictionaryManagerActivity.lock;
                ((DictionaryManagerActivity) target).refreshDictionaries();
                break;
            }
            case 2:
                ((KeyboardView) target).refresh(true);
                break;
            case 3:
                b.n_2.a((b.n_2) target);
                break;
            case 4: {
                // Shutdown order matters: the active request is completed, and persisted if
                // flagged, before resources are released. The handler thread is quit last.
                ModelWorker worker = (ModelWorker) target;
                ModelWorker.Request request = worker.activeRequest;
                if (request != null) {
                    worker.complete(request);
                    if (request.needsPersist) {
                        worker.persist(request);
                    }
                }
                worker.releaseResources();
                HandlerThread thread = worker.thread;
                if (thread != null) {
                    // quitSafely lets messages that are already due finish but drops delayed ones,
                    // and it is skipped when the worker never had a thread.
                    thread.quitSafely();
                }
                break;
            }
            default:
                ((Function0) target).invoke();
                break;
        }
    }
}
