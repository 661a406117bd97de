package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import app.lorritec.keyboard.customization.ActionType;
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SwipeDirection;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortSwipeMappingTest {
    @Test
    public void aTextGivenToAShortSwipeIsTypedByIt() throws Exception {
        KeyboardRig rig = keyboardWith(new ShortSwipeMapping("a", SwipeDirection.RIGHT, "hi", ActionType.TEXT, "hi", false));
        // The running keyboard took the mapping: a swipe right on "a" (sideways, so it stays on the key) types its text
        rig.slide("hi");
        assertEquals("hi", rig.field.getText().toString());
    }

    @Test
    public void aTemplateWithATimePatternThatDoesNotParseTypesNothing() throws Exception {
        KeyboardRig rig = keyboardWith(new ShortSwipeMapping("a", SwipeDirection.RIGHT, "{}", ActionType.TEMPLATE, "{time:q}", false));
        // A template saved with a pattern SimpleDateFormat refuses: a swipe right on "a" types nothing rather than crashing
        rig.swipe("a", 40, 0);
        assertEquals("", rig.field.getText().toString());
    }

    /** A running keyboard that has taken [mapping] from the customization manager. */
    private static KeyboardRig keyboardWith(ShortSwipeMapping mapping) throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ShortSwipeCustomizationManager manager = ShortSwipeCustomizationManager.getInstance(rig.service);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> manager.setMapping(mapping, cont));
        rig.layout();
        return rig;
    }
}
