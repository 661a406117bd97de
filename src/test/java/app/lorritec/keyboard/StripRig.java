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
        this(InputType.TYPE_CLASS_TEXT, imeOptions);
    }

    StripRig(int inputType, int imeOptions) throws InterruptedException {
        rig = new KeyboardRig(inputType, imeOptions);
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

    /** Holds the strip's chip that shows [word] until its long press fires. */
    void hold(String word) {
        CandidateView strip = strip();
        rig.layout();
        android.view.View chip = strip.getChildAt(strip.getSuggestions().indexOf(word));
        float x = chip.getLeft() + chip.getWidth() / 2f, y = chip.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    void type(String text) {
        for (char c : text.toCharArray()) rig.tap(c == ' ' ? "space" : String.valueOf(c));
    }
}
