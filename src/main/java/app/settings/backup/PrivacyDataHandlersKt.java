/*
 * Serves the privacy settings view of collected swipe data. loadCollectedDataPage hands a
 * coroutine job to p0.c_2.O. The job reads the activity's page, page size and search query,
 * fetches the match count and one page of SwipeMLData from the SwipeMLDataStore instance, and
 * stores both in the activity's privacyData holders. Statistics are fetched only once. Load
 * failures and export errors are both logged and reported through D1.p_2.g, with a message from
 * SettingsBackupHandlersKt.errorMessage.
 */
package app.settings.backup;

import android.util.Log;

import app.lorritec.keyboard.R;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ml.SwipeMLData;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Handlers for the collected swipe data shown in the privacy settings.
 */
public final class PrivacyDataHandlersKt {

    /** Loads the current page of collected swipe data plus its statistics. */
    public static final void loadCollectedDataPage(SettingsActivity activity) {
        @DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsPrivacyDataHandlersKt$loadCollectedDataPage$1", f = "SettingsPrivacyDataHandlers.kt", l = {}, m = "invokeSuspend")
        final class LoadCollectedDataJob extends SuspendLambda implements Function2<Object, Object, Object> {
            LoadCollectedDataJob(Continuation<? super LoadCollectedDataJob> continuation) {
                super(2, (Continuation) continuation);
            }
            @Override
            public final Continuation create(Object obj, Continuation continuation) {
                return (Continuation) new LoadCollectedDataJob((Continuation) continuation);
            }
            @Override
            public final Object invoke(Object obj, Object obj2) {
                return ((LoadCollectedDataJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }
            @Override
            public final Object invokeSuspend(Object obj) {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                SettingsActivity settingsActivity = activity;
                try {
                    SwipeMLDataStore companion = SwipeMLDataStore.Companion.getInstance(settingsActivity);
                    int page = settingsActivity.dataPage();
                    int i = settingsActivity.dataPageSize;
                    // The offset is page times page size, so page 2 with 50 rows per page starts
                    // at row 100, and page 0 starts at row 0.
                    int i2 = page * i;

                    // The count is taken for the current query even when it is empty. The row
                    // fetch below, by contrast, switches methods on an empty query.
                    int countSearchResults = companion.countSearchResults(settingsActivity.dataSearchQuery());
                    settingsActivity.privacyData().resultCount.t(countSearchResults);

                    List<SwipeMLData> loadPaginatedData;
                    if (settingsActivity.dataSearchQuery().length() == 0) {
                        // Both fetches take the page size first and the offset second.
                        loadPaginatedData = companion.loadPaginatedData(i, i2);
                    } else {
                        loadPaginatedData = companion.searchByWord(settingsActivity.dataSearchQuery(), i, i2);
                    }
                    settingsActivity.privacyData().entries.setValue((List) loadPaginatedData);

                    // Statistics are computed only while the holder is null, so later pages reuse
                    // the first value until something else clears it.
                    if ((SwipeMLDataStore.DataStatistics) settingsActivity.privacyData().statistics.getValue() == null) {
                        SwipeMLDataStore.DataStatistics statistics = companion.getStatistics();
                        settingsActivity.privacyData().statistics.setValue(statistics);
                    }
                } catch (Exception e) {
                    Log.w("SettingsActivity", "Loading collected swipe data failed", e);
                    D1.p_2.g(settingsActivity, R.string.settings_privacy_data_load_failed, new Object[]{SettingsBackupHandlersKt.errorMessage(settingsActivity, e)}, settingsActivity, 0);
                }
                return Unit.INSTANCE;
            }
        }
        // The job is built with a null continuation and reads the activity's paging state when it
        // runs, not when it is scheduled.
        p0.c_2.O(C3.b_2.n(activity), null, new LoadCollectedDataJob(null), 3);
    }

    /** Logs a failed privacy data export and reports the error detail to the user. */
    public static final void showExportError(SettingsActivity activity, Exception exc) {
        // Only logs and reports; the exception is not rethrown.
        Log.w("SettingsActivity", "Privacy data export failed", exc);
        D1.p_2.g(activity, R.string.editor_privacy_data_export_error_detail, new Object[]{SettingsBackupHandlersKt.errorMessage(activity, exc)}, activity, 0);
    }
}
