/*
 * Implements one-argument callbacks for settings and clipboard screens. The variant fixed at
 * construction picks the behaviour, and the three untyped slots are cast to types that depend on
 * it. Variant 0 snaps a slider value, puts it into a copy of the autocorrect tuning on the
 * activity and saves it. Variant 1 tries to unlock the secure store with a passphrase and returns
 * an error string or null. Variant 2 sets candidate text and schedules an icon update from a
 * clipboard payload, and any other variant passes a theme spec with a new hint value to a
 * callback.
 */
package settings;

import android.widget.ImageView;

import app.lorritec.keyboard.CandidateTextSetter;
import app.lorritec.keyboard.ClipboardPanelController;
import app.lorritec.keyboard.ImageUpdateTask;
import app.lorritec.keyboard.KeyboardTab;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.theme.LookHintStyle;
import app.lorritec.keyboard.theme.ThemeSpec;
import app.lorritec.keyboard.theme.ThemeSpecEdits;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.SettingsItemState;
import clipboard.ClipboardItem;
import backup.BackupPasswordStore;
import app.lorritec.settings.PreferenceWriter;
import app.lorritec.settings.SliderSettings;

import java.util.Arrays;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

public final class SettingsActionHandler3 implements Function1 {
    // Selects which of the settings callbacks this instance performs
    public final int variant;
    /**
     * What the slots hold depends on variant. For 0 they are the activity, the current tuning and
     * its item state. For 1 they are the activity and holders for the store state and the prompt
     * flag. For 2 they are the keyboard tab, the candidate-text setter and the clipboard
     * controller. For any other value they are a callback, the theme spec and the hint style.
     */
    public final Object target;
    public final Object secondary;
    public final Object tertiary;

    public SettingsActionHandler3(SettingsActivity activity, AutocorrectTuning tuning, SettingsItemState itemState) {
        this.variant = 0;
        this.target = activity;
        this.secondary = tuning;
        this.tertiary = itemState;
    }

    /**
     * Accepts any variant, so callers must supply slot objects of the types that variant's branch
     * casts to, or invoke throws ClassCastException.
     */
    public SettingsActionHandler3(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.target = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                float sliderValue = (Float) obj;
                float snapped = SliderSettings.channelIndelCost.snap(sliderValue);
                // The mask 262141 has every bit from 0 to 17 set except bit 1, so only the second
                // value, snapped, is applied and the other fields keep their current values.
                SettingsItemState settingsItemState = SettingsItemState.copy$default((SettingsItemState) this.tertiary, 0.0f, snapped, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0.0f, 0.0f, 0.0f, null, 262141);
                // Mask 2047 sets bits 0 to 10 and leaves bit 11 clear, so only the twelfth value,
                // the new item state, replaces the old one in the copy.
                AutocorrectTuning updatedTuning = AutocorrectTuning.copy$default((AutocorrectTuning) this.secondary, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, false, 0, settingsItemState, 2047);
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                settingsActivity.setAutocorrectTuning(updatedTuning);
                // The snapped value, not the raw slider value, is written, so the stored
                // preference equals the value just set on the activity.
                PreferenceWriter.putFloat(settingsActivity, AutocorrectTuning.AutocorrectSettings.channelIndelCost.key, snapped);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                P.c0_2 storeState = (P.c0_2) this.secondary;
                P.c0_2 promptVisible = (P.c0_2) this.tertiary;
                char[] passphrase = (char[]) obj;
                String error = null;
                try {
                    // If unlock throws, none of the three updates below run, so unlockedState and
                    // both holders keep their previous values.
                    settingsActivity.getSecureStore().unlock(passphrase);
                    settingsActivity.unlockedState.setValue(Boolean.TRUE);
                    storeState.setValue(settingsActivity.getSecureStore().getState());
                    promptVisible.setValue(Boolean.FALSE);
                } catch (BackupPasswordStore.UnlockException e) {
                    String message = e.getMessage();
                    // A null exception message is replaced by an empty string before formatting,
                    // and trim strips whitespace from both ends of the formatted text.
                    error = StringsKt.trim(settingsActivity.getString(2131820842, message == null ? "" : message)).toString();
                } finally {
                    // Wipe the passphrase from memory
                    Arrays.fill(passphrase, ' ');
                }
                // Null signals success, and a non-null string is the message for the caller.
                // Exceptions other than UnlockException propagate after the finally block has
                // overwritten the array.
                return error;
            }
            case 2: {
                Object value = ((J3.h_2) obj).e;
                CandidateTextSetter candidateTextSetter = (CandidateTextSetter) this.secondary;
                ClipboardPanelController clipboardPanelController = (ClipboardPanelController) this.tertiary;
                // Any payload that is not a J3.h_2.a_2 is cast to ClipboardItem.
                if (!(value instanceof J3.h_2.a_2)) {
                    ClipboardItem clipboardItem = (ClipboardItem) value;
                    KeyboardTab pinned = KeyboardTab.PINNED;
                    KeyboardTab tab = (KeyboardTab) this.target;
                    // The PINNED tab uses one plural id and every other tab uses another, each
                    // formatted with the item count.
                    String itemText = clipboardPanelController.formatCount(tab == pinned ? 2131689478 : 2131689479, clipboardItem.itemCount);
                    // Counts of zero or below give null pieces. For example, with charCount 0 and
                    // previewCount 2, the char piece is null and the preview piece is formatted
                    // from 2.
                    String charText = clipboardItem.charCount > 0 ? clipboardPanelController.formatCount(2131689488, clipboardItem.charCount) : null;
                    Integer previewCount = clipboardItem.previewCount > 0 ? Integer.valueOf(clipboardItem.previewCount) : null;
                    candidateTextSetter.invoke(ClipboardPanelController.joinNonBlank(itemText, charText, previewCount != null ? clipboardPanelController.formatCount(2131689489, previewCount.intValue()) : null));
                    // The icon uses the same PINNED test. A null view skips the update, and post
                    // queues the ImageUpdateTask on the view's message queue instead of running it
                    // here.
                    ImageView imageView = tab == pinned ? clipboardPanelController.pinnedTabIcon : clipboardPanelController.todosTabIcon;
                    if (imageView != null) {
                        imageView.post(new ImageUpdateTask(clipboardPanelController, imageView, clipboardItem));
                    }
                }
                // This is not an else branch: it runs after the first check whatever that check
                // decided.
                if (J3.h_2.a(value) != null) {
                    candidateTextSetter.invoke(clipboardPanelController.context.getString(2131821014));
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // The cast truncates toward zero, so 3.7 becomes 3 and -1.5 becomes -1.
                int hintValue = (int) ((Float) obj).floatValue();
                // Only the hint value changes, and the size fraction is carried over from the
                // current style.
                LookHintStyle updatedHintStyle = new LookHintStyle(((LookHintStyle) this.tertiary).getSizeFraction(), hintValue);
                ThemeSpec updatedSpec = ThemeSpecEdits.INSTANCE.withHintStyle((ThemeSpec) this.secondary, updatedHintStyle);
                ((Function1) this.target).invoke(updatedSpec);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
