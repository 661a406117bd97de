/*
 * Runs one deferred action, picked by kind, when a posted runnable executes. The actions are:
 * revealing clipboard edit controls, applying a swipe recognizer to the keyboard view, updating a
 * deferred state while its token is still current, toasting an error on the swipe debug screen,
 * registering an audio-recording callback for the active clipboard watcher state, or dispatching a
 * request to the brain client. target and payload are untyped and each case casts them to the
 * types it expects, so the caller must pair kind with matching objects or run throws
 * ClassCastException.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.lorritec.keyboard.brain.BrainProcessService;

import app.entity.SwitchedRunnable;
import kotlin.Result;
import kotlin.ResultKt;
import app.settings.backup.SettingsCallback;
import app.clipboard.ClipboardHistoryWatcher;
import android.content.ServiceConnection;
import app.brain.BrainClient;
import app.vietnamese.BrainStatus;

import java.util.Collection;

/** Runnable that runs one of several posted actions on a target and payload, chosen by {@link #kind}. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Values 0 to 4 have their own case; every other value, including negatives, reaches the
        // default brain-client dispatch.
        switch (kind) {
            case 0:
                ((ClipboardHistoryView) target).revealEditControls$LorriTec_release((View) payload);
                return;
            case 1:
                Keyboard2View.applySwipeRecognizer((Keyboard2View) target, (ImprovedSwipeGestureRecognizer) payload);
                return;
            case 2: {
                DeferredStateHolder holder = (DeferredStateHolder) target;
                // Only act if no newer token has replaced this one meanwhile.
                if (holder.currentToken == (DeferredStateHolder.Token) payload) {
                    DeferredStateHolder.update(holder, false, 3);
                }
                return;
            }
            case 3: {
                // Shows a long toast (duration 1 is Toast.LENGTH_LONG) with the exception message
                // formatted into a string resource, falling back to a second resource when
                // getMessage returns null.
                int stable = SwipeDebugActivity.$stable;
                SwipeDebugActivity activity = (SwipeDebugActivity) target;
                String message = ((Exception) payload).getMessage();
                Toast.makeText(activity,
                        activity.getString(2131821772, message == null ? activity.getString(2131821785) : message), 1)
                        .show();
                return;
            }
            // Proceeds only while this state is still the watcher's active one and not cancelled;
            // a state replaced before the runnable ran is ignored.
            case 4: {
                final ClipboardHistoryWatcher.ClipboardHistoryState state = (ClipboardHistoryWatcher.ClipboardHistoryState) target;
                final Handler handler = (Handler) payload;
                if (ClipboardHistoryWatcher.activeState == state && !state.cancelled) {
                    Object managerResult;
                    // Each platform call below is wrapped so a throwable becomes a kotlin Result
                    // failure, which is then read as null or false. No exception escapes run, and
                    // a failure only skips the later steps that depend on it.
                    try {
                        managerResult = (AudioManager) state.context.getSystemService(AudioManager.class);
                    } catch (Throwable throwable) {
                        managerResult = ResultKt.createFailure(throwable);
                    }
                    final AudioManager audioManager = (AudioManager) (managerResult instanceof Result.Failure ? null
                            : managerResult);
                    if (audioManager != null) {
                        final ClipboardHistoryWatcher clipboardHistoryWatcher = ClipboardHistoryWatcher.INSTANCE;
                        Object callbackResult;
                        try {
                            final SettingsCallback settingsCallback = new SettingsCallback(clipboardHistoryWatcher, 4, state);
                            callbackResult = new ClipboardHistoryWatcher.AudioRecordingListener(settingsCallback);
                        } catch (Throwable throwable) {
                            callbackResult = ResultKt.createFailure(throwable);
                        }
                        final AudioManager.AudioRecordingCallback audioRecordingCallback = (AudioManager.AudioRecordingCallback) (!(callbackResult instanceof Result.Failure)
                                ? callbackResult : null);
                        boolean registered;
                        if (audioRecordingCallback != null) {
                            Object registerResult;
                            try {
                                audioManager.registerAudioRecordingCallback(audioRecordingCallback, handler);
                                registerResult = Boolean.TRUE;
                            } catch (Throwable ex) {
                                registerResult = ResultKt.createFailure(ex);
                            }
                            // A registration that threw counts as not registered, so nothing is
                            // stored on the state and nothing needs unregistering.
                            registered = (Boolean) (registerResult instanceof Result.Failure ? Boolean.FALSE : registerResult);
                        } else {
                            registered = false;
                        }
                        // Seeds recordingActive with a snapshot of current recordings: true when
                        // the active configuration list is non-null and non-empty.
                        // callbackReported is read before and after the query so that a value
                        // already delivered by the callback is not overwritten by this older
                        // snapshot. A failed query counts as not recording.
                        if (!state.callbackReported.get()) {
                            Object activeResult;
                            try {
                                final Collection activeRecordingConfigurations = audioManager.getActiveRecordingConfigurations();
                                activeResult = activeRecordingConfigurations != null
                                        && !activeRecordingConfigurations.isEmpty();
                            } catch (Throwable throwable) {
                                activeResult = ResultKt.createFailure(throwable);
                            }
                            boolean recordingActive = (Boolean) (activeResult instanceof Result.Failure ? Boolean.FALSE : activeResult);
                            if (!state.callbackReported.get()) {
                                state.recordingActive.set(recordingActive);
                            }
                        }
                        if (registered && audioRecordingCallback != null) {
                            boolean stale = false;
                            // activeState and cancelled are checked again while holding the
                            // state's lock, because they may have changed since the unlocked check
                            // at the top. The manager and callback are stored only if the state is
                            // still live.
                            synchronized (state) {
                                if (ClipboardHistoryWatcher.activeState == state && !state.cancelled) {
                                    state.audioManager = audioManager;
                                    state.recordingCallback = audioRecordingCallback;
                                } else {
                                    stale = true;
                                }
                            }
                            // The state was replaced or released meanwhile, so drop the registration again.
                            if (stale) {
                                try {
                                    audioManager.unregisterAudioRecordingCallback(audioRecordingCallback);
                                } catch (Throwable throwable) {
                                    ResultKt.createFailure(throwable);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Runs only while the client is not released. A pending request with the same
                // requestId means this request is already in flight, so the branch returns. A
                // different pending request is removed and, if already sent, cancelled, so at most
                // one request stays pending.
                final BrainClient heap = (BrainClient) target;
                final BrainClient.PendingRequest request = (BrainClient.PendingRequest) payload;
                if (!heap.released) {
                    final BrainClient.PendingRequest pendingRequest = heap.pending;
                    if (pendingRequest != null) {
                        if (pendingRequest.requestId == request.requestId) {
                            return;
                        }
                        heap.removePending(pendingRequest);
                        if (pendingRequest.sent) {
                            heap.sendCancel(pendingRequest);
                        }
                    }
                    // Removing the idle-release callback keeps the client from being released
                    // while this request is prepared and sent.
                    final Handler management = heap.handler;
                    if (management != null) {
                        management.removeCallbacks(heap.idleReleaseRunnable);
                    }
                    // A RuntimeException from the model path provider is logged by class name only
                    // and treated like a missing path. A null path answers the request with
                    // MODEL_UNAVAILABLE and schedules idle release instead of binding.
                    String modelPath = null;
                    try {
                        modelPath = (String) heap.modelPathProvider.invoke();
                    } catch (final RuntimeException runtimeException) {
                        Log.w("BrainClient", runtimeException.getClass().getSimpleName());
                    }
                    if (modelPath == null) {
                        heap.dispatchEvent(BrainClient.errorResponse(request, BrainStatus.MODEL_UNAVAILABLE));
                        heap.scheduleIdleRelease();
                    } else {
                        request.modelPath = modelPath;
                        heap.pending = request;
                        final Handler management2 = heap.handler;
                        if (management2 != null) {
                            // Posts the timeout with the request itself as the Handler token, so
                            // it can later be removed by that token. For example, timeoutMs 5000
                            // posted at uptime 1000 fires at uptime 6000 unless removed.
                            management2.postAtTime(new SwitchedRunnable(heap, 5, request), request,
                                    SystemClock.uptimeMillis() + heap.timeoutMs);
                        }
                        final ServiceConnection connection = heap.connection;
                        final Context context = heap.context;
                        boolean bound = true;
                        // Binds only when not already bound, with flag 1
                        // (Context.BIND_AUTO_CREATE). A SecurityException is logged and counts as
                        // failure. On failure unbindService is still called to release the
                        // connection, and IllegalArgumentException there means nothing was
                        // registered.
                        if (!heap.bound) {
                            boolean flag = false;
                            try {
                                flag = context.bindService(new Intent(context, BrainProcessService.class), connection, 1);
                            } catch (SecurityException e) {
                                Log.w("BrainClient", e.getClass().getSimpleName());
                            }
                            heap.bound = flag;
                            if (!flag) {
                                try {
                                    context.unbindService(connection);
                                } catch (final IllegalArgumentException ex2) {
                                    // Was not bound.
                                }
                            }
                            bound = heap.bound;
                        }
                        // With no binding, the request is dropped from pending and answered with
                        // ENGINE_UNAVAILABLE; otherwise it is sent through sendCurrent.
                        if (!bound) {
                            heap.removePending(request);
                            heap.dispatchEvent(BrainClient.errorResponse(request, BrainStatus.ENGINE_UNAVAILABLE));
                        } else {
                            // Level 3 is Log.DEBUG; checking isLoggable first keeps the message
                            // string from being built when debug logging is off.
                            if (Log.isLoggable("BrainClient", 3)) {
                                Log.d("BrainClient", "dispatch id=" + request.requestId + " mode=" + request.modeOrdinal.getId()
                                        + " threads=" + request.essay);
                            }
                            heap.sendCurrent();
                        }
                    }
                }
                return;
            }
        }
    }
}
