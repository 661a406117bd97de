/*
 * Enables two fake input methods, each with one voice subtype. It then fires the voice-typing
 * chooser event, picks the second entry in the dialog, and checks that the choice is saved as
 * "<ime id>:<subtype hash>" under "voice_ime_last_used".
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.InputType;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceImePickerTest {
    @Test
    public void theChooserKeySwitchesToThePickedVoiceInputMethodAndRemembersIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the mode is set, so both methods share this subtype and its hash.
        InputMethodSubtype voice = new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeMode("voice").build();
        List<InputMethodInfo> imes = Arrays.asList(ime("com.example.a", voice), ime("com.example.b", voice));
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(imes);
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.service.handleKeyboardEvent(KeyValue.Event.SWITCH_VOICE_TYPING_CHOOSER);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the second item, expected to be the second method, whose id the assertion uses.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(imes.get(1).getId() + ":" + voice.hashCode(),
                DirectBootAwarePreferences.get_shared_preferences(app).getString("voice_ime_last_used", null));
    }

    /**
     * Builds an InputMethodInfo from a ResolveInfo naming the package and service class; the
     * framework forms the method's id from these, so the two packages give distinct ids.
     */
    private static InputMethodInfo ime(String pkg, InputMethodSubtype subtype) {
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = pkg;
        ri.serviceInfo.name = pkg + ".VoiceIme";
        ri.serviceInfo.applicationInfo = new ApplicationInfo();
        ri.serviceInfo.applicationInfo.packageName = pkg;
        return new InputMethodInfo(ri, false, null, Collections.singletonList(subtype), 0, false);
    }
}
