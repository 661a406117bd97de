/*
 * Walks the launcher from its setup steps into the gesture lab and checks how lab progress is
 * stored and shown. The keyboard counts as turned on and chosen once Robolectric's input method
 * manager lists it as enabled and the default input method secure setting holds its id; pausing
 * and resuming the activity, then idling the main looper, lets the launcher read that state again.
 * Lab progress lives in the cleared_mask preference in device-protected storage and in
 * GestureLabProgressStore.progressFlow, which outlives a single test, so tests that change it
 * reset it in a finally block. Several tests bind a KeyboardRig to the lab's text field and drive
 * it with slides, touch events or a private command.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJobsTest.click;
import static app.lorritec.keyboard.SettingsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void showsTheSetupStepsThenTheGestureLabOnceTheKeyboardIsChosen() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).contains("Turn on LorriTec Keyboard"));

        // The setup card's button opens the system's keyboard list
        click(root, "Turn on");
        // The next started activity is the system's input method settings screen, not another
        // launcher screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Enabled and chosen: on return the launcher is ready and offers the gesture lab
        InputMethodInfo ime = new InputMethodInfo(activity.getPackageName(), LorriTecService.class.getName(), "LorriTec", null);
        shadowOf(activity.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        // Pausing and resuming makes the launcher read the enabled list and the setting again;
        // idling the looper lets the screen redraw before Gesture lab is clicked.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(root, "Gesture lab");
        assertTrue(texts(root).contains("Smart delete"));
    }

    @Test
    public void theGestureLabReadsProgressStoredElsewhereWhenTheLauncherResumes() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        InputMethodInfo ime = new InputMethodInfo(activity.getPackageName(), LorriTecService.class.getName(), "LorriTec", null);
        shadowOf(activity.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        click(root, "Gesture lab");
        // A fresh lab does not show every hole cleared.
        assertFalse(texts(root).contains("9/9"));
        try {
            // Every hole cleared in the stored progress behind the screen's back: the lab's resume observer reads it
            activity.createDeviceProtectedStorageContext().getSharedPreferences("gesture_lab_progress", 0).edit()
                    .putInt("cleared_mask", 0x1ff).commit();
            // 0x1ff sets nine bits, one per hole as 1 gives 1/9 below, so after the resume the lab
            // must show 9/9 without any tap in the lab.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(root).contains("9/9"));
        } finally {
            // The flow keeps its value beyond this test, so it is set back to PowerAtlasState(0)
            // to keep cleared holes from reaching other tests.
            GestureLabProgressStore.progressFlow.setValue(new PowerAtlasState(0));
        }
    }

    @Test
    public void aHoleClearedWithTheKeyboardInTheLabsFieldIsStoredAndShown() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LauncherPracticeAgainTest.openLauncherWithKeyboardChosen(context);
        click(root, "Gesture lab");
        try {
            // Hole 1, Smart delete: the keyboard bound to the lab's field; a drag from backspace deletes the repeated word
            KeyboardRig rig = new KeyboardRig((EditText) SettingsJobsTest.find(root, null));
            assertEquals("mai mình đi đi", rig.text());
            // Its private IME options name the practice hole: the keyboard treats it as a sandbox and learns nothing there
            assertTrue(rig.service.isEffectivelySessionIncognito$LorriTec_release());
            // Sliding on delete_word removes the repeated word and clears hole 1.
            rig.slide("delete_word");
            assertTrue(texts(root).contains("Hole in one!"));
            assertTrue(texts(root).contains("1/9"));
            // Clearing hole 1 alone stores a mask of 1.
            assertEquals(1, context.createDeviceProtectedStorageContext()
                    .getSharedPreferences("gesture_lab_progress", 0).getInt("cleared_mask", 0));
            // Back on the launcher, its gesture lab card counts the hole
            LayoutManagerTest.click(ThemeEditorSectionsTest.icon(root, "AutoMirrored.Filled.ArrowBack"));
            assertTrue(texts(root).contains("1 of 9 holes cleared"));
        } finally {
            GestureLabProgressStore.progressFlow.setValue(new PowerAtlasState(0));
        }
    }

    @Test
    public void theTelexBannersDismissIsLabelledApartFromChangeAndHidesIt() {
        View root = LauncherPracticeAgainTest.openLauncherWithKeyboardChosen(RuntimeEnvironment.getApplication());
        // The banner shows smart_auto until its Close control is pressed.
        assertTrue(texts(root).contains("smart_auto"));
        click(root, "Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(root).contains("smart_auto"));
    }

    @Test
    public void watchProReplaysTheHolesGhostGestureOnTheKeyboard() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LauncherPracticeAgainTest.openLauncherWithKeyboardChosen(context);
        click(root, "Gesture lab");
        KeyboardRig rig = new KeyboardRig((EditText) SettingsJobsTest.find(root, null));
        // The system hands the lab's private command to the keyboard
        shadowOf(context.getSystemService(InputMethodManager.class)).setAppPrivateCommandListener(
                (view, action, data) -> rig.service.onAppPrivateCommand(action, data));
        click(root, "Watch pro");
        // Hole 1, Smart delete: the ghost finger drags left from the backspace key
        app.practice.GhostCue cue = rig.keys.getGhostCue();
        rig.layout();
        float[] backspace = rig.keys.keyCenter(KeyValue.getKeyByName("backspace"));
        // The first point lies within 20 pixels of the backspace key's centre on each axis, and
        // the second lies to its left, which makes a leftward drag.
        assertEquals(backspace[0], cue.path.get(0).x, 20f);
        assertEquals(backspace[1], cue.path.get(0).y, 20f);
        assertTrue(cue.path.get(1).x < cue.path.get(0).x);
    }

    @Test
    public void aHoleIsCheckedOnlyOnceTheGestureOnTheKeysIsOver() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LauncherPracticeAgainTest.openLauncherWithKeyboardChosen(context);
        click(root, "Gesture lab");
        try {
            KeyboardRig rig = new KeyboardRig((EditText) SettingsJobsTest.find(root, null));
            // Hole 1: the field reaches its target while a finger is still on the keys
            float[] p = rig.keys.keyCenter(KeyValue.getKeyByName("backspace"));
            long t = android.os.SystemClock.uptimeMillis();
            // A finger goes down on backspace at time t and stays down while the field changes.
            rig.keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            ((EditText) SettingsJobsTest.find(root, null)).setText("mai mình đi");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(texts(root).contains("Hole in one!"));
            // The gesture ends: the lab's effect then scores the field
            rig.keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_CANCEL, p[0], p[1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            assertTrue(texts(root).contains("Hole in one!"));
        } finally {
            GestureLabProgressStore.progressFlow.setValue(new PowerAtlasState(0));
        }
    }
}
