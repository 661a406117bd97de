/*
 * Runs a rewrite through the whole keyboard stack. A LorriTecService is wired to a real EditText,
 * a BrainProcessService is bound through Robolectric's bindService mapping, and a model pack is
 * imported and installed in the service's ModelStore. After Concise is chosen, the test polls
 * until the controller reaches Preview, then applies and undoes the result on the field. Finally
 * it checks that onDestroy stops the brain client's worker thread. The device state, binding and
 * model are all set up before open, so the request finds them in place.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.brain.ModelPackEntry;
import app.brain.ModelStore;
import app.lorritec.keyboard.brain.BrainProcessService;
import app.vietnamese.RewriteState;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AiRewriteTest {
    @Test
    public void aRewriteGoesToTheBrainProcessAndIsAppliedAndUndone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.setContentView(field);
        // The double space and lowercase start make the applied text, with its capital, single
        // space and period, visibly differ from the input.
        field.setText("i will send  the report tomorrow");
        EditorInfo info = new EditorInfo();
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        // onStartInputView follows onCreateInputView, the same order the framework uses when a
        // field gains focus.
        service.onStartInputView(info, false);
        // The device: enough memory and battery for the rewrite tier; the brain process bound as the system would
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 4096L << 20;
        Shadows.shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Shadows.shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        BrainProcessService brain = Robolectric.buildService(BrainProcessService.class).create().get();
        // From here on, any bindService call for BrainProcessService receives this in-process
        // instance's binder.
        Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, BrainProcessService.class), brain.onBind(new Intent()));
        // A model pack imported with its SHA-256 check
        ModelStore store = service.getModelStore();
        File dir = store.getModelDirectory();
        dir.mkdirs();
        File tmp = new File(dir, "import-1.tmp");
        // importModel streams the resource into tmp under the given SHA-256, and installModel
        // completes the install from that file and the returned entry.
        ModelPackEntry entry = store.importModel(getClass().getResourceAsStream("/ai/tiny.gguf"), tmp, "tiny.gguf",
                "a4e5e156ddec27e286f75328784d7106b60a4eb1d246e950a001a3f944fbda99");
        store.installModel(tmp, entry);

        service.getRewriteController().open();
        click(input, "Concise");
        // Polls up to 200 times at 20 ms, about four seconds, pumping the main looper each round
        // so replies posted from the worker are delivered.
        for (int i = 0; i < 200 && !(service.getRewriteController().getState() instanceof RewriteState.Preview); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        click(input, "Apply");
        // Apply replaces the field's text with the previewed sentence.
        assertEquals("I will send the report tomorrow.", field.getText().toString());
        click(input, "Undo");
        // Undo restores the exact original, double space included.
        assertEquals("i will send  the report tomorrow", field.getText().toString());
        // Destroying the keyboard ends the brain client's worker thread
        Thread worker = ReflectionHelpers.getField(ReflectionHelpers.getField(service.getRewriteController(), "client"), "thread");
        service.onDestroy();
        // join waits at most two seconds, and a thread still alive after that fails the assertion.
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        // The message names the missing label instead of letting performClick throw on null.
        assertTrue("no control " + text, v != null);
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
