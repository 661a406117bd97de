/*
 * Stores a short-swipe mapping for the key "x", edits the system layout's XML in the layout
 * manager, exports it through the share icon, and reads the written file to see that the mapping
 * is embedded. It then clears all mappings, pastes the exported XML back as the layout, and swipes
 * on the keyboard rig to show that the swipe now comes from the layout itself. The export goes
 * through an activity started for a result, and the test answers that request with the URI of a
 * file in the cache directory.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.lorritec.keyboard.customization.ActionType;
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SwipeDirection;
import java.io.File;
import java.nio.file.Files;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutExportShortSwipeTest {
    @Test
    public void anExportedLayoutCarriesTheShortSwipesGivenToItsKeys() throws Exception {
        KeyboardRig rig = new KeyboardRig(android.text.InputType.TYPE_CLASS_TEXT, 0);
        LayoutManagerActivity screen = Robolectric.buildActivity(LayoutManagerActivity.class).setup().get();
        // Maps a right swipe on "x" to the text "hi"; the exported XML is expected to carry it
        // quoted as 'hi'.
        ShortSwipeMapping mapping = new ShortSwipeMapping("x", SwipeDirection.RIGHT, "hi", ActionType.TEXT, "hi", false);
        // setMapping is a suspend function, so runBlocking supplies the continuation and waits for
        // the write to finish before the screen is used.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ShortSwipeCustomizationManager.getInstance(screen).setMapping(mapping, cont));
        View root = screen.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();

        LayoutManagerTest.click(LayoutManagerTest.find(root, "1. System", TextView.class));
        ((EditText) LayoutManagerTest.find(root, null, EditText.class)).setText("<keyboard name=\"Mine\"><row><key c=\"x\"/><key c=\"y\"/></row></keyboard>");
        ShadowLooper.idleMainLooper();
        LayoutManagerTest.click(ThemeEditorSectionsTest.icon(root, "Filled.Share"));
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The share click starts an activity for a result; the reply below hands back a file URI,
        // and the export writes the XML to that file.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        File file = new File(screen.getCacheDir(), "layout.xml");
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the result handler finish writing before the file is read.
        ShadowLooper.idleMainLooper();

        String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The whole XML is the failure message, so a failed run shows what was written.
        assertTrue(xml, xml.contains("'hi'") && xml.contains("<key c=\"y\"/>"));

        // With the mappings gone, the exported layout saved as the layout still types the short swipe it carries
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ShortSwipeCustomizationManager.getInstance(screen).resetAll(cont));
        ((EditText) LayoutManagerTest.find(root, null, EditText.class)).setText(xml);
        ShadowLooper.idleMainLooper();
        LayoutManagerTest.click(LayoutManagerTest.find(root, "OK", TextView.class));
        // A 40 pixel drag to the right from the x key, the RIGHT direction of the mapping that was
        // reset.
        rig.swipe("x", 40, 0);
        org.junit.Assert.assertEquals("hi", rig.text());
    }
}
