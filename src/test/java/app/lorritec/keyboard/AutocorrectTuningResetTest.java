/*
 * Calls the band-gap slider listener directly with 0.123, then runs the reset action against a
 * dialog state. After each step it checks both the stored preference and the activity's live
 * tuning.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import app.autocorrect.AutocorrectTuning;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import settings.ResetSettingsAction;
import settings.SettingsSliderListener;

@RunWith(RobolectricTestRunner.class)
public class AutocorrectTuningResetTest {
    @Test
    public void bandGapSliderSnapsAndSavesAndResetRestoresTheDefaultTuning() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = settings.sharedPreferences();
        new SettingsSliderListener(settings, (AutocorrectTuning) settings.autocorrectTuning.getValue(), 0).invoke(0.123f);
        // 0.123 snaps to two decimals, 0.12, and the 1e-6 tolerance absorbs float rounding.
        assertEquals(0.12f, prefs.getFloat("autocorrect_band_gap", 0f), 1e-6f);
        assertEquals(0.12f, ((AutocorrectTuning) settings.autocorrectTuning.getValue()).getBandGap(), 1e-6f);

        // The reset takes this state, holding true, as its dialog and is expected to close it by
        // setting false.
        P.c0_2 dialog = (P.c0_2) support.ComposeSupport.mutableStateOf(true, null);
        new ResetSettingsAction(settings, dialog, 0).invoke();
        // Reset removes the key rather than writing the default value into it.
        assertFalse(prefs.contains("autocorrect_band_gap"));
        assertEquals(AutocorrectTuning.DEFAULT, settings.autocorrectTuning.getValue());
        assertEquals(Boolean.FALSE, dialog.getValue());
    }
}
