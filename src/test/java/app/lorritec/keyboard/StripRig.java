package app.lorritec.keyboard;

import android.text.InputType;
import android.widget.EditText;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A text field with the keyboard bound to it, once its dictionary loaded; keys are tapped on the key view. */
final class StripRig {
    final EditText field;
    final LorriTecService service;
    private final KeyboardRig rig;

    StripRig(int imeOptions) throws InterruptedException {
        rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, imeOptions);
        field = rig.field;
        service = rig.service;
        // The dictionary loads on its own thread; its end is posted to the main thread
        for (int i = 0; i < 100 && !service.getInputSession().getPredictor().isReady(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    CandidateView strip() {
        return (CandidateView) ReflectionHelpers.getField(service.getInputSession(), "strip");
    }

    void tap(String... names) {
        rig.tap(names);
    }

    void type(String text) {
        for (char c : text.toCharArray()) rig.tap(c == ' ' ? "space" : String.valueOf(c));
    }
}
