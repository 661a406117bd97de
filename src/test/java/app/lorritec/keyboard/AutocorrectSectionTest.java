/*
 * Clicks Balanced inside the Correction Ranking row and checks two results: it is saved as band,
 * and it reaches the activity's live AutocorrectTuning as LayoutPreset.BAND.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.LayoutPreset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutocorrectSectionTest {
    @Test
    public void theRankingChoiceSwitchesTheTuningRowsAndIsSaved() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // The ranking choice's own "Balanced" (the gesture preset shows one too).
        View ranking = (View) SettingsJobsTest.find(root, "Correction Ranking").getParent();
        SettingsJobsTest.click(ranking, "Balanced");
        // The stored value is the preset's key, band, not the Balanced label shown on screen.
        assertEquals("band", settings.sharedPreferences().getString("autocorrect_ranking", null));
        assertEquals(LayoutPreset.BAND, ((AutocorrectTuning) settings.autocorrectTuning.getValue()).getRanking());
    }
}
