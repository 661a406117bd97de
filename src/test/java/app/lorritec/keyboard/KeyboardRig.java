package app.lorritec.keyboard;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A field of the given input type bound to the keyboard service, as the system binds them; and the user's touches. */
final class KeyboardRig {
    final EditText field;
    final LorriTecService service;
    final View input;
    final Keyboard2View keys;

    KeyboardRig(int inputType, int imeOptions) {
        this(newField(inputType, imeOptions));
    }

    private static EditText newField(int inputType, int imeOptions) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        return field;
    }

    /** The keyboard bound to [field]: a new field shows above the keys, a screen's own field keeps its place. */
    KeyboardRig(EditText field) {
        // The short-swipe mappings outlive a test in their manager: each keyboard starts without any
        try {
            kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    app.lorritec.keyboard.customization.ShortSwipeCustomizationManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).resetAll(cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        this.field = field;
        boolean fresh = field.getParent() != null && ((View) field.getParent()).getId() == android.R.id.content;
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        android.view.inputmethod.InputConnection ic = field.onCreateInputConnection(info);
        info.packageName = field.getContext().getPackageName();
        service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        input = service.onCreateInputView();
        service.onStartInput(info, false);
        service.onStartInputView(info, false);
        // The keyboard's window: the input view shown below the field
        Activity activity = fresh ? (Activity) field.getContext() : Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);
        if (fresh) screen.addView(field);
        screen.addView(input);
        field.requestFocus();
        layout();
        keys = LorriTecService.keyboardViewOf(service);
    }

    void layout() {
        input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
    }

    String text() {
        return field.getText().toString();
    }

    private float[] at(KeyValue kv) {
        layout();
        float[] at = keys.keyCenter(kv);
        assertNotNull("no key " + kv, at);
        return at;
    }

    private void touch(int action, long down, long t, float x, float y) {
        keys.dispatchTouchEvent(MotionEvent.obtain(down, t, action, x, y, 0));
    }

    void tap(String... names) {
        for (String name : names) swipe(name, 0, 0);
    }

    /** Presses the key and slides the finger by (dx, dy) before lifting it. */
    void swipe(String name, float dx, float dy) {
        swipe(KeyValue.getKeyByName(name), dx, dy);
    }

    private void swipe(KeyValue kv, float dx, float dy) {
        float[] p = at(kv);
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, p[0], p[1]);
        for (int step = 1; step <= 4 && (dx != 0 || dy != 0); step++) {
            touch(MotionEvent.ACTION_MOVE, t, t + step * 16, p[0] + dx * step / 4, p[1] + dy * step / 4);
        }
        touch(MotionEvent.ACTION_UP, t, t + 80, p[0] + dx, p[1] + dy);
        ShadowLooper.idleMainLooper();
    }

    /** Types the value [name] from the slot of the key that holds it: its middle, or a swipe towards its corner or side. */
    void slide(String name) {
        KeyValue kv = KeyValue.getKeyByName(name);
        KeyboardData.Key key = Keyboard2View.findKey(keys.getKeyboard(), kv);
        assertNotNull("no key holds " + name, key);
        int slot = key.keys.indexOf(kv);
        // Short enough to stay on the key, else swipe typing takes it: corners at a slant, sides straight
        boolean corner = SLOT_DX[slot] != 0 && SLOT_DY[slot] != 0;
        swipe(key.keys.get(0), SLOT_DX[slot] * (corner ? 31 : 40), SLOT_DY[slot] * (corner ? 15 : 40));
    }

    /** The direction of each slot of a key: middle, nw, ne, sw, se, w, e, n, s. */
    private static final int[] SLOT_DX = {0, -1, 1, -1, 1, -1, 1, 0, 0};
    private static final int[] SLOT_DY = {0, -1, -1, 1, 1, 0, 0, -1, 1};

    /** Holds the key past the long-press timeout, then slides the finger by (dx, dy) and lifts it. */
    void holdAndSlide(String name, float dx, float dy) {
        // A layout pass still pending would give the key view another width while the key is held
        ShadowLooper.idleMainLooper();
        float[] p = at(KeyValue.getKeyByName(name));
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, p[0], p[1]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The frame the screen draws while the finger holds the key
        keys.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, Math.max(1, keys.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        for (int step = 1; step <= 4; step++) touch(MotionEvent.ACTION_MOVE, t, now + step * 16, p[0] + dx * step / 4, p[1] + dy * step / 4);
        touch(MotionEvent.ACTION_UP, t, now + 80, p[0] + dx, p[1] + dy);
        ShadowLooper.idleMainLooper();
    }

    /** Holds the key down for [ms] milliseconds. */
    void hold(String name, long ms) {
        float[] p = at(KeyValue.getKeyByName(name));
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, p[0], p[1]);
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), p[0], p[1]);
        ShadowLooper.idleMainLooper();
    }

    /** The field's window takes the focus, as the app's window has while the keyboard types into it: key events sent
     *  to the field then arrive whole (a window without focus gets only their key-ups). */
    void focusWindow() {
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ShadowLooper.idleMainLooper();
    }
}
