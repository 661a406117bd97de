/*
 * scheduleRestart cancels whatever restart the lazily created shared scheduler has waiting, then
 * schedules a fresh RestartServiceTask. With MainHandlerScheduler, the task is remembered and
 * posted to the main looper 400 ms later. Repeated calls within that window therefore leave only
 * the last restart pending.
 */
package app.lorritec.keyboard;

import android.os.Handler;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MainHandlerHolder {
    public static final Lazy handler = LazyKt.lazy(new HandlerFactory(7));

    public interface HandlerScheduler {
        void cancel();

        void schedule(RestartServiceTask restartServiceTask);
    }

    public static final class MainHandlerScheduler implements HandlerScheduler {
        /**
         * Task most recently scheduled, kept so cancel can remove it from the handler; null after
         * cancel.
         */
        public RestartServiceTask pending;
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public final void cancel() {
            RestartServiceTask restartServiceTask = this.pending;
            if (restartServiceTask != null) {
                this.mainHandler.removeCallbacks(restartServiceTask);
            }
            this.pending = null;
        }

        @Override
        public final void schedule(RestartServiceTask restartServiceTask) {
            this.pending = restartServiceTask;
            this.mainHandler.postDelayed(restartServiceTask, 400L);
        }
    }

    public static void scheduleRestart() {
        HandlerScheduler handlerScheduler = (HandlerScheduler) handler.getValue();
        // The cancel comes before the schedule, so an earlier restart never runs alongside the new
        // one.
        handlerScheduler.cancel();
        handlerScheduler.schedule(new RestartServiceTask());
    }
}
