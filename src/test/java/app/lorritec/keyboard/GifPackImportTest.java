/*
 * Carries a GIF pack from file to keyboard. The test builds a zip with a manifest and one GIF
 * entry and imports it through the settings screen's picker. It gives the GIFs command to a key's
 * empty slot through SubkeyAssignActivity, then taps the installed GIF in the panel. The popover
 * preference is written before the rig and the settings activity are created. The pack must be
 * listed on the settings screen before the keyboard side begins. The last check is the URI that
 * the field's receive-content listener got.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static app.lorritec.keyboard.SettingsJsonImportTest.pick;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.lorritec.keyboard.popover.SubkeyAssignActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GifPackImportTest {
    /**
     * Import GIF pack: the archive the picker gives is installed (SettingsActivity's picker -> UndoClickListener); then
     * a GIF key (the GIFs command given to a key's popover slot) opens the panel, where a tap inserts the installed GIF.
     */
    @Test
    public void aPickedGifPackIsInstalledListedAndItsGifInsertedFromTheKeyboard() throws Exception {
        // commit() writes synchronously, so the value is stored before the rig and the activity
        // are built.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("customize_keys_via_popover", true).commit();
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        File pack = new File(settings.getCacheDir(), "cats.zip");
        // The manifest's id and name define the pack, and its name, Cats, is what the settings
        // list must show once the pack is installed.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"id\":\"cats\",\"name\":\"Cats\"}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("happy_cat.gif"));
            zip.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, 0, 0, 0, 0x3b});
        }
        SettingsJobsTest.click(screen, "GIFs");
        // GIF is the section's switch. Turning it on makes the Import GIF pack entry appear, as
        // GifSettingsSectionTest checks.
        SettingsJobsTest.click(screen, "GIF");
        // pick runs the click that opens the picker and answers it with the zip, then await waits
        // until the pack name shows on the screen.
        pick(settings, () -> SettingsJobsTest.click(screen, "Import GIF pack"), pack);
        await(() -> SettingsJobsTest.texts(screen).contains("Cats"));

        // "a" has nothing on its right: the popover asks for an assignment, the palette's GIFs command is given to it
        k.holdAndSlide("a", 110, 0);
        // The first slide starts SubkeyAssignActivity. It is built from the intent Robolectric
        // recorded so that its screen can be clicked.
        View assign = Robolectric.buildActivity(SubkeyAssignActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        SettingsJobsTest.click(assign, "GIFs");
        ShadowLooper.idleMainLooper();
        // The editor declares that it accepts image/webp, and the field's listener records each
        // clip and consumes it by returning null.
        k.service.getCurrentInputEditorInfo().contentMimeTypes = new String[] {"image/webp"};
        List<ClipData> received = new ArrayList<>();
        k.field.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload.getClip());
            return null;
        });
        // With the slot now assigned, the same slide opens the GIF panel instead of asking again.
        k.holdAndSlide("a", 110, 0);
        RecyclerView grid = ClipboardPanelTest.find(k.input, RecyclerView.class);
        await(() -> grid.getAdapter().getItemCount() > 0);
        ClipboardPanelTest.find(grid, ImageView.class).performClick();
        ShadowLooper.idleMainLooper();
        // The file-provider prefix shows the GIF went in as content, not as text.
        assertTrue(received.get(0).getItemAt(0).getUri().toString().startsWith("content://app.lorritec.keyboard.fileprovider"));
    }
}
