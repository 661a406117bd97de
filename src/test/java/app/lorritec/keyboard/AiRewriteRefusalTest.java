/*
 * Builds a bare LorriTecService under Robolectric, gives it a real EditText's input connection by
 * reflection, and opens the rewrite controller to see which refusal it settles on. Each case
 * varies the field's input type or whether the shadowed memory and battery services report room.
 * The expectations show the order of the checks: a password field is refused for the field even on
 * an unconfigured device, and only a roomy device gets as far as the missing-model refusal.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.find;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.vietnamese.OpenBlockReason;
import app.vietnamese.RewriteState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The rewrite card refuses before anything reaches the brain process: a password field, a device short of memory and battery, no model. */
@RunWith(RobolectricTestRunner.class)
public class AiRewriteRefusalTest {
    @Test
    public void passwordFieldsAndAMissingModelAreRefused() {
        assertEquals(OpenBlockReason.FIELD_BLOCKED,
                refusal(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, false));
        // A plain text field with default shadow memory and battery, so the device check refuses
        // before any model is looked for.
        assertEquals(OpenBlockReason.DEVICE_CONSTRAINED, refusal(InputType.TYPE_CLASS_TEXT, false));
        // No model is imported in this test, so a roomy device reaches the model check and stops
        // there.
        assertEquals(OpenBlockReason.NO_MODEL_INSTALLED, refusal(InputType.TYPE_CLASS_TEXT, true));
    }

    private static OpenBlockReason refusal(int inputType, boolean roomy) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (roomy) {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 4096 << 20 bytes is 4096 MiB, or 4 GiB of available memory.
            memory.availMem = 4096L << 20;
            Shadows.shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
            // A capacity of 80 reports the battery at 80 percent.
            Shadows.shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                    .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        }
        EditText field = new EditText(activity);
        field.setInputType(inputType);
        field.setText("please send the report");
        EditorInfo info = new EditorInfo();
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        // The service is never started on a field by the system here, so the connection and editor
        // info are set directly by reflection.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        View input = service.onCreateInputView();
        service.getRewriteController().open();
        // Choosing the Concise style sends the request, and the refusal is decided at that point.
        find(input, "Concise").performClick();
        // Idling the main looper runs the work the click posted, so the state is settled when it
        // is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The cast expects a Refused state; any other state fails the test with a
        // ClassCastException.
        return ((RewriteState.Refused) service.getRewriteController().getState()).getReason();
    }
}
