/*
 * Handles several unrelated settings-screen events through one Function1, with mode choosing the
 * behaviour. The three generic fields target, payload and extra change meaning per mode. In mode 0
 * they are a decrypt exception, password chars and a Uri. In mode 1 they are an activity, a tuning
 * and an item state. Other modes use them for a text setter, a clipboard controller and a range
 * formatter; for a state holder, a context and a tab; or for a calibration callback and two
 * bounds. invoke casts them to the types that mode expects, so a handler built with a mismatched
 * mode fails with ClassCastException.
 */
package app.settings.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import app.clipboard.SyncResponse;
import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.CandidateTextSetter;
import app.lorritec.keyboard.ClipboardPanelController;
import app.lorritec.keyboard.DirectBootAwarePreferences;
import app.lorritec.keyboard.ImportSource;
import app.lorritec.keyboard.PendingPassphraseImport;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.TabType;
import app.lorritec.keyboard.WordUtils;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;
import vietlish.TelexMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import settings.DispatchLambda;
import settings.ShortSwipeCalibrationAction;

import java.util.List;

/** Action to handle a single interactive event on a settings list row. */
public final class SettingsActionHandler implements Function1 {
    /**
     * Selects the branch in invoke; 0 to 3 are explicit cases and any other value takes the
     * default bound-slider branch.
     */
    public final /* synthetic */ int mode;
    /**
     * Field meaning depends on mode: the decrypt exception, activity, text setter, state holder or
     * calibration callback.
     */
    public final Object target;
    /**
     * Depending on mode: password chars, tuning, clipboard controller, context, or the lower
     * bound.
     */
    public final Object payload;
    /**
     * Depending on mode: the import Uri, item state, range formatter, tab state, or the upper
     * bound.
     */
    public final Object extra;

    /**
     * Convenience constructor that fixes mode 1, the slider path that snaps and persists a tuning
     * value.
     */
    public SettingsActionHandler(SettingsActivity activity, AutocorrectTuning tuning, SettingsItemState itemState) {
        this.mode = 1;
        SliderSettings.SliderSetting sliderSetting = SliderSettings.bandGap;
        this.target = activity;
        this.payload = tuning;
        this.extra = itemState;
    }

    @Override
    public final Object invoke(Object key) {
        String str = null;
        Object obj = this.target;
        Object checkToInt = this.extra;
        Object slices = this.payload;

        switch (this.mode) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) key;
                BackupRestoreManager.BackupDecryptException exc = (BackupRestoreManager.BackupDecryptException) obj;
                char[] cArr = (char[]) slices;
                // The pending import is tagged SETTINGS with the captured Uri, so a retry after a
                // password prompt re-imports the same file.
                SettingsBackupHandlersKt.handleDecryptException(settingsActivity, exc, cArr, 2131820899, 2131820906, new PendingPassphraseImport(ImportSource.SETTINGS, (Uri) checkToInt));
                return Unit.INSTANCE;

            case 1:
                float importDecodeProgressCallback = ((Number) key).floatValue();
                SliderSettings.SliderSetting sliderSettings = SliderSettings.bandGap;
                // The raw slider position is snapped first; the snapped value, not the raw one, is
                // used for both the in-memory copy and the stored preference.
                float vibrationStrength = SliderSettings.channelAliasBonus.snap(importDecodeProgressCallback);
                SettingsItemState settings = SettingsItemState.copy(
                        (SettingsItemState) checkToInt, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        vibrationStrength, 0.0f, null, 0.0f, 0.0f, 0.0f,
                        null, 262111);
                // The tuning copy embeds the updated item state, so the new value reaches the
                // activity as one replacement object.
                AutocorrectTuning autocorrectTuning = AutocorrectTuning.copy((AutocorrectTuning) slices, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, settings, 2047);
                SettingsActivity settingsActivity2 = (SettingsActivity) obj;
                // The activity is updated before the preference is written, so the UI reflects the
                // new value even if the write is slow.
                settingsActivity2.applyTuning(autocorrectTuning);
                PreferenceWriter.write(settingsActivity2, AutocorrectTuning.AutocorrectSettings.channelAliasBonus.key, vibrationStrength);
                return Unit.INSTANCE;

            case 2:
                // key is the boxed kotlin.Result that ClipboardHistoryView.cleanSelection hands on.
                Object value = J3.ResultBox.valueOf(key);
                Throwable error = J3.h_2.a(value);
                ClipboardPanelController clipboardPanelController = (ClipboardPanelController) slices;
                // When the result carries a throwable, a single fixed error string replaces the
                // whole summary.
                if (error != null) {
                    str = clipboardPanelController.context.getString(2131821014);
                } else {
                    SyncResponse syncResponse = (SyncResponse) value;
                    kotlin.jvm.internal.SpreadBuilder spreadBuilder = new kotlin.jvm.internal.SpreadBuilder(4);
                    spreadBuilder.add(clipboardPanelController.formatCount(2131689492, syncResponse.total));
                    // Parts that do not apply are added as null; joinNonBlank is relied on to drop
                    // them from the joined text.
                    spreadBuilder.add(syncResponse.hasMore ? clipboardPanelController.context.getString(2131821108) : null);
                    Integer decodedCiphertext = syncResponse.start;
                    Integer chunk = syncResponse.end;
                    DispatchLambda dispatchLambda = (DispatchLambda) checkToInt;
                    // The range text from dispatchLambda is spread in, so it can add zero or more
                    // parts between the more label and the remaining count.
                    spreadBuilder.addSpread(dispatchLambda.invoke(decodedCiphertext, chunk));
                    int remaining = syncResponse.remaining;
                    Integer n = Integer.valueOf(remaining);
                    // A remaining count of zero or less adds a null part instead of a count line;
                    // for example remaining 0 shows nothing, while 3 adds a formatted count.
                    if (remaining <= 0) {
                        n = null;
                    }
                    spreadBuilder.add(n != null ? clipboardPanelController.formatCount(2131689489, n.intValue()) : null);
                    str = ClipboardPanelController.joinNonBlank((String[]) spreadBuilder.toArray(new String[spreadBuilder.size()]));
                }
                CandidateTextSetter candidateTextSetter = (CandidateTextSetter) obj;
                candidateTextSetter.invoke(str);
                return Unit.INSTANCE;

            case 3:
                TelexMode challengeNonce = (TelexMode) key;
                Context context = (Context) slices;
                try {
                    SharedPreferences dbQuietly = DirectBootAwarePreferences.get_shared_preferences(context);
                    List<String> method = WordUtils.phrases;
                    // modeToName receives the chosen mode and the currently stored name; a null
                    // return means nothing is written.
                    String normalizedMethod = WordUtils.modeToName(challengeNonce, dbQuietly.getString("vietlish_live_telex_mode", null));
                    if (normalizedMethod != null) {
                        dbQuietly.edit().putString("vietlish_live_telex_mode", normalizedMethod).apply();
                    }
                } catch (Exception e) {
                    Log.w("LauncherMethodStore", "Input method choice not saved", e);
                }
                try {
                    // The flag goes to device-protected storage through the application context,
                    // so it can be read before the user unlocks the device.
                    Context appCtx = context.getApplicationContext();
                    appCtx
                        .createDeviceProtectedStorageContext()
                        .getSharedPreferences("lorritec_launcher_ui", 0)
                        .edit()
                        .putBoolean("onboarding_method_chosen", true)
                        .apply();
                } catch (IllegalStateException | SecurityException e) {
                    Log.w("LauncherMethodStore", "Method card answer is temporarily in memory", e);
                }
                // The tab state is replaced by a copy that carries the chosen mode, whether or not
                // either preference write succeeded.
                TabType tabType = (TabType) checkToInt;
                ((P.c0_2) obj).setValue(TabType.copy(tabType, challengeNonce, 1));
                return Unit.INSTANCE;

            default:
                float floatValue = ((Number) key).floatValue();
                P.Z_2 minProgress = (P.Z_2) slices;
                // The changed bound is written before the comparison, so the check sees the new
                // value.
                minProgress.m(floatValue);
                // Keep the upper bound from falling below the lower one.
                if (minProgress.q() > ((P.Z_2) checkToInt).q()) {
                    ((P.Z_2) checkToInt).m(minProgress.q());
                }
                // Both values are read after any adjustment and rounded with roundToInt, where
                // halves round up, so 2.5 becomes 3.
                Integer minSeconds = MathKt.roundToInt(minProgress.q());
                Integer maxSeconds = MathKt.roundToInt(((P.Z_2) checkToInt).q());
                ((ShortSwipeCalibrationAction) obj).invoke(minSeconds, maxSeconds);
                return Unit.INSTANCE;
        }
    }

    /**
     * General constructor; the last argument becomes mode, and the other three fill target,
     * payload and extra in order.
     */
    public SettingsActionHandler(Object threshold, Object max, Object contentHash, int blocks) {
        this.mode = blocks;
        this.target = threshold;
        this.payload = max;
        this.extra = contentHash;
    }
}
