package app.lorritec.keyboard.host;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import app.lorritec.keyboard.KeyValue;
import app.lorritec.keyboard.KeyboardData;
import app.lorritec.keyboard.Keyboard2View;
import app.lorritec.keyboard.LorriTecService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * One user's session in the host: an edit field with the keyboard service bound to it, and the screen that is open.
 * Commands, one a line on standard input: tap KEY (a key by its name: a, shift, backspace, enter, space ...; a
 * value on a key's corner, like switch_edit_panel, by a short swipe),
 * choose (the user turns the keyboard on and picks it in the system, then comes back), type TEXT, swipe WORD, longpress KEY [DX DY] (or a strip word), open CLASS (an activity, e.g. LauncherActivity or SettingsActivity),
 * click TEXT (a control showing TEXT or described by it, on the screen, else on the keyboard's strip; an activity it
 * starts opens in its place), enter TEXT (into the open dialog's next empty field, else the screen's first text field), pref KEY VALUE (a setting, then the keyboard
 * binds again), drag TEXT DX (holds what shows TEXT on the keyboard, drags it DX pixels sideways, lets go), copy TEXT (another app puts TEXT
 * on the clipboard; a clip the history refuses prints its toast), paste (the field's own paste), privatecopy TEXT (another app's selection menu: Private copy),
 * action TEXT / LABEL (an accessibility action, e.g. Move up, of the keyboard panel's view showing TEXT),
 * pick PATH (the file a picker answers), aimodel FILE (imports a .gguf model pack), rewrite (opens the AI rewrite card
 * on the field's text), row TEXT (a panel list's row), quick (the strip's quick-settings button), tile [click] (the system's quick-settings tile), show, quit. After each the host prints the field's
 * text, the suggestion strip and what the open screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public final class Session {
    private Activity activity;
    private EditText field;
    private View input;
    private Keyboard2View keys;
    private LorriTecService service;

    @Test
    public void run() throws Exception {
        bindKeyboard();
        open("LauncherActivity");
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String cmd = line.split(" ", 2)[0];
            String arg = line.length() > cmd.length() ? line.substring(cmd.length() + 1).trim() : "";
            System.out.println("> " + line);
            try {
                switch (cmd) {
                    case "tap": tap(arg); break;
                    case "type": type(arg); break;
                    case "swipe": swipe(arg); break;
                    case "longpress": longPress(arg); break;
                    case "hold": hold(arg); break;
                    case "open": open(arg); break;
                    case "click": click(arg); break;
                    case "enter": enter(arg); break;
                    case "kenter": keyboardEnter(arg); break;
                    case "traces": traces(arg); break;
                    case "pref": pref(arg); break;
                    case "drag": drag(arg); break;
                    case "copy": copy(arg); break;
                    case "privatecopy": privateCopy(arg); break;
                    case "paste": field.onTextContextMenuItem(android.R.id.paste); idle(); break;
                    case "pick": pick(arg); break;
                    case "headless": headless(arg); break;
                    case "aimodel": aiModel(arg); break;
                    case "rewrite": service.getRewriteController().open(); idle(); break;
                    case "row": row(arg); break;
                    case "action": action(arg); break;
                    case "voicepack": voicePack(arg); break;
                    case "mic": mic(arg); break;
                    case "quick": LorriTecService._instance.toggleQuickSettings(); settle(); break;
                    case "choose": choose(); break;
                    case "tile": tile(arg); break;
                    case "ime": ime(!"off".equals(arg)); break;
                    case "wait": ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.SECONDS); idle(); break;
                    case "show": break;
                    case "quit": return;
                    default: System.out.println("unknown command: " + cmd);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            show();
        }
    }

    /** The field gets the keyboard as the system hands it: its connection and description, then the input view. */
    private void bindKeyboard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        service = Robolectric.buildService(LorriTecService.class).create().get();
        brain(host);
        ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        input = service.onCreateInputView();
        service.onStartInput(info, false);
        service.onStartInputView(info, false);
        // The keyboard's window: the input view shown below the field
        LinearLayout screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(field);
        screen.addView(input);
        host.setContentView(screen);
        field.requestFocus();
        keys = LorriTecService.keyboardViewOf(service);
        // The system hands an app's private command to the keyboard (the gesture lab's Watch pro replays a ghost gesture)
        Shadows.shadowOf(host.getSystemService(android.view.inputmethod.InputMethodManager.class))
                .setAppPrivateCommandListener((view, action, data) -> {
                    LorriTecService._instance.onAppPrivateCommand(action, data);
                    app.practice.GhostCue cue = LorriTecService.keyboardViewOf(LorriTecService._instance).getGhostCue();
                    if (cue != null) System.out.println("ghost: " + cue.path.get(0) + " to " + cue.path.get(cue.path.size() - 1));
                });
        idle();
    }

    /** Stores a setting as the settings screens do (a number as an int, true/false as a boolean) and binds again. */
    private void pref(String arg) {
        String[] kv = arg.split(" ", 2);
        String v = kv.length > 1 ? kv[1] : "";
        android.content.SharedPreferences.Editor e = app.lorritec.keyboard.DirectBootAwarePreferences
                .get_shared_preferences(field.getContext()).edit();
        if (v.matches("-?\\d+")) e.putInt(kv[0], Integer.parseInt(v));
        else if (v.equals("true") || v.equals("false")) e.putBoolean(kv[0], Boolean.parseBoolean(v));
        else e.putString(kv[0], v);
        e.commit();
        bindKeyboard();
    }

    private float[] key(String name) {
        float[] at = keys.keyCenter(KeyValue.getKeyByName(name));
        if (at == null) System.out.println("no key " + name + " on this layout");
        return at;
    }

    private void touch(int action, long down, long t, float[] at) {
        keys.dispatchTouchEvent(MotionEvent.obtain(down, t, action, at[0], at[1], 0));
    }

    private void tap(String name) {
        // A value on a key's corner or side is reached by a short swipe from the key's middle
        KeyboardData.Key k = Keyboard2View.findKey(keys.getKeyboard(), KeyValue.getKeyByName(name));
        int slot = k == null ? 0 : Math.max(0, k.keys.indexOf(KeyValue.getKeyByName(name)));
        // A short swipe's length fits keys as wide as on a phone: the keys are laid out 1080 pixels wide for it
        if (slot != 0) {
            input.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        }
        float[] at = slot == 0 ? key(name) : keys.keyCenter(k.keys.get(0));
        if (at == null) return;
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, at);
        // Short enough to stay on the key, else swipe typing takes it: corners at a slant, sides straight
        boolean corner = SLOT_DX[slot] != 0 && SLOT_DY[slot] != 0;
        float[] to = {at[0] + SLOT_DX[slot] * (corner ? 31 : 40), at[1] + SLOT_DY[slot] * (corner ? 15 : 40)};
        for (int step = 1; step <= 4 && slot != 0; step++)
            touch(MotionEvent.ACTION_MOVE, t, t + step * 16, new float[] {at[0] + (to[0] - at[0]) * step / 4, at[1] + (to[1] - at[1]) * step / 4});
        touch(MotionEvent.ACTION_UP, t, t + 80, to);
        idle();
    }

    /** The direction of each slot of a key: middle, nw, ne, sw, se, w, e, n, s. */
    private static final int[] SLOT_DX = {0, -1, 1, -1, 1, -1, 1, 0, 0};
    private static final int[] SLOT_DY = {0, -1, -1, 1, 1, 0, 0, -1, 1};

    private void type(String text) {
        for (char c : text.toCharArray()) {
            if (c == ' ') {
                tap("space");
            } else if (Character.isUpperCase(c)) {
                tap("shift");
                tap(String.valueOf(Character.toLowerCase(c)));
            } else {
                tap(String.valueOf(c));
            }
        }
    }

    private void swipe(String word) {
        long down = SystemClock.uptimeMillis();
        float[] first = key(word.substring(0, 1));
        if (first == null) return;
        touch(MotionEvent.ACTION_DOWN, down, down, first);
        float[] last = first;
        long t = down;
        for (char c : word.substring(1).toCharArray()) {
            float[] at = key(String.valueOf(c));
            if (at == null) return;
            for (int step = 1; step <= 4; step++) {
                t += 16;
                float[] p = {last[0] + (at[0] - last[0]) * step / 4, last[1] + (at[1] - last[1]) * step / 4};
                touch(MotionEvent.ACTION_MOVE, down, t, p);
            }
            last = at;
        }
        touch(MotionEvent.ACTION_UP, down, t + 16, last);
        // A neural swipe is decoded on the engine's model thread; its words come to the main thread after that
        if (service.inputCoordinator != null) {
            try {
                service.inputCoordinator.getDictionaryLoader().getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
            } catch (Exception e) {
                System.out.println("swipe: " + e);
            }
        }
        idle();
    }

    /** longpress KEY [DX DY]: holds a word on the strip, else the key (sliding by DX, DY over its popover), lifts it. */
    private void longPress(String arg) {
        String[] a = arg.split(" ");
        View chip = find(app.lorritec.keyboard.KeyboardView.current.getCandidateView(), a[0], false);
        float[] at = chip != null ? new float[] {chip.getLeft() + chip.getWidth() / 2f, chip.getHeight() / 2f} : key(a[0]);
        if (at == null) return;
        View target = chip != null ? (View) chip.getParent() : keys;
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (chip == null && a.length == 3) for (int step = 1; step <= 4; step++) touch(MotionEvent.ACTION_MOVE, t, SystemClock.uptimeMillis() + step * 16,
                new float[] {at[0] + Float.parseFloat(a[1]) * step / 4, at[1] + Float.parseFloat(a[2]) * step / 4});
        target.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        idle();
        // A screen the key's popover asked for (a subkey assignment) opens in its place
        follow(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void open(String name) {
        String cls = name.contains(".") ? name : "app.lorritec.keyboard." + name;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
            activity = Robolectric.buildActivity(c).setup().get();
            idle();
        } catch (ClassNotFoundException e) {
            System.out.println(name + ": not in the build yet");
        }
    }

    /** The user turns the keyboard on and chooses it in the system's keyboard lists, then comes back to the screen. */
    private void choose() {
        android.content.Context ctx = field.getContext();
        android.view.inputmethod.InputMethodInfo ime = new android.view.inputmethod.InputMethodInfo(
                ctx.getPackageName(), LorriTecService.class.getName(), "LorriTec", null);
        Shadows.shadowOf(ctx.getSystemService(android.view.inputmethod.InputMethodManager.class))
                .setEnabledInputMethodInfoList(java.util.Collections.singletonList(ime));
        android.provider.Settings.Secure.putString(ctx.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        if (activity != null) open(activity.getClass().getName());
    }

    /** tile [click]: the system's quick-settings tile starts listening (and is tapped); prints what it shows. */
    private void tile(String arg) {
        app.lorritec.keyboard.KeyboardTileService t = Robolectric.buildService(app.lorritec.keyboard.KeyboardTileService.class).create().get();
        t.onStartListening();
        if (arg.equals("click")) t.onClick();
        idle();
        android.service.quicksettings.Tile q = t.getQsTile();
        System.out.println("tile: " + q.getLabel() + " / " + q.getSubtitle() + " / " + (q.getState() == 2 ? "on" : "off"));
    }

    /** The swipe traces kept (after `pref privacy_collect_swipe true`); "traces export" and "traces clear" as Privacy's buttons do. */
    private void traces(String arg) throws java.io.IOException {
        android.content.Context ctx = field.getContext();
        app.lorritec.keyboard.ml.SwipeTraceLogger log =
                new app.lorritec.keyboard.ml.SwipeTraceLogger(ctx, java.util.Collections::<String>emptySet);
        if (arg.equals("export")) System.out.println("exported " + log.exportJson(new java.io.ByteArrayOutputStream()) + " traces");
        if (arg.equals("clear")) log.deleteAllTraces();
        for (app.lorritec.keyboard.ml.SwipeMLData d : app.lorritec.keyboard.ml.SwipeMLDataStore.getInstance(ctx).loadAll()) {
            System.out.println("trace " + d.getTraceId().substring(0, 8) + ": " + d.getSelectedSurface());
        }
        System.out.println(log.getAuditSummary().getTraceCount() + " traces kept");
    }

    private void click(String text) throws InterruptedException {
        View v = find(root(), text, false);
        // A dialog the screen opened is clicked in as well
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // An icon, shown as (Filled.Add): the last one of that name, in an open dialog first
        if (text.startsWith("(")) v = lastIcon(d != null && d.isShowing() ? d.getWindow().getDecorView() : root(), text, null);
        if (v == null && d != null && d.isShowing()) v = find(d.getWindow().getDecorView(), text, false);
        if (v == null && stripPopup() != null) v = find(stripPopup().getContentView(), text, false);
        if (v == null) v = find(input, text, false);
        if (v == null) {
            System.out.println("no control shows \"" + text + "\"");
            return;
        }
        while (v != null && !v.isClickable() && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // A row of a list (a dialog's menu of items) is clicked as the list's item
        if (v != null && !v.isClickable()) {
            android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v != null) v.performClick();
        settle();
        idle();
        // A rewrite's answer comes back from the brain process's threads
        for (int i = 0; i < 250 && service.getRewriteController().getState() instanceof app.vietnamese.RewriteState.Loading; i++) {
            Thread.sleep(20);
            idle();
        }
        if (activity != null) follow(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** An activity the screen started: one of the app's opens in its place, another's is named. */
    private void follow(android.content.Intent next) {
        if (next == null) return;
        String cls = next.getComponent() == null ? null : next.getComponent().getClassName();
        System.out.println("started " + (cls != null ? cls.substring(cls.lastIndexOf('.') + 1) : next.getAction()));
        try {
            if (cls != null && cls.startsWith("app.")) {
                activity = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), next).setup().get();
                idle();
            }
        } catch (ClassNotFoundException e) {
            System.out.println(cls + ": not in the build yet");
        }
    }

    private void drag(String arg) {
        int cut = arg.lastIndexOf(' ');
        View v = find(input, arg.substring(0, cut), false);
        if (v == null) {
            System.out.println("no control shows \"" + arg.substring(0, cut) + "\"");
            return;
        }
        float dx = Float.parseFloat(arg.substring(cut + 1)), x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis(), t = down + 200;
        // The finger lands on the text; the press goes to the first view from there up that takes it (a tile around its title)
        while (!v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)) && v.getParent() instanceof View) {
            x += v.getLeft();
            y += v.getTop();
            v = (View) v.getParent();
        }
        for (int step = 1; step <= 10; step++, t += 16) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    private void enter(String text) {
        // A dialog's first empty field first: the one the user is asked to fill next.
        View dialog = root() == null ? null : root().findViewWithTag("dialog");
        View v = null;
        if (dialog instanceof ViewGroup) v = emptyField((ViewGroup) dialog);
        if (v == null) v = find(root(), null, true);
        if (v == null) {
            System.out.println("no text field on the screen");
            return;
        }
        ((EditText) v).setText(text);
        idle();
    }

    /** The soft keyboard comes up over the open screen (its window insets reach the screen's content), or goes (off). */
    private void ime(boolean up) {
        View content = root() == null ? null : ((ViewGroup) root().findViewById(android.R.id.content)).getChildAt(0);
        if (content == null) { System.out.println("no screen is open"); return; }
        content.dispatchApplyWindowInsets(new android.view.WindowInsets.Builder()
                .setInsets(android.view.WindowInsets.Type.ime(), android.graphics.Insets.of(0, 0, 0, up ? 600 : 0)).build());
        idle();
    }

    /** Long-presses the control that shows TEXT on the screen, and prints the toast it shows. */
    private void hold(String text) {
        View v = find(root(), text, false);
        while (v != null && !v.isLongClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) { System.out.println("no control shows \"" + text + "\""); return; }
        v.performLongClick();
        idle();
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private void copy(String text) {
        android.content.ClipboardManager cm = field.getContext().getSystemService(android.content.ClipboardManager.class);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        cm.setPrimaryClip(android.content.ClipData.newPlainText("copied", text));
        idle();
        // A clip the history refuses says why (e.g. over the item size limit)
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** row TEXT: a tap on the row of a keyboard panel's list (the clipboard history) whose text starts with TEXT. */
    private void row(String text) {
        View v = startsWith(input, text);
        while (v != null && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            System.out.println("no row shows \"" + text + "\"");
            return;
        }
        android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * action TEXT / LABEL: the accessibility action LABEL (e.g. Move up) of the keyboard panel's view that shows TEXT,
     * as an accessibility service's actions menu offers it.
     */
    private void action(String arg) {
        int cut = arg.lastIndexOf(" / ");
        View v = cut < 0 ? null : startsWith(input, arg.substring(0, cut));
        if (v == null && cut >= 0 && keyAction(arg.substring(0, cut), arg.substring(cut + 3))) return;
        if (v == null) {
            System.out.println("no view shows \"" + (cut < 0 ? arg : arg.substring(0, cut)) + "\"");
            return;
        }
        String label = arg.substring(cut + 3);
        for (android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction a : v.createAccessibilityNodeInfo().getActionList()) {
            if (label.equals(String.valueOf(a.getLabel()))) {
                v.performAccessibilityAction(a.getId(), null);
                idle();
                return;
            }
        }
        System.out.println("no action \"" + label + "\" there");
    }

    /** A key's accessibility action, as TalkBack performs it, on the key named KEY (Click, or a short swipe such as "Up right: 2"). */
    private boolean keyAction(String name, String label) {
        String key = KeyValue.getKeyByName(name).getString();
        android.view.accessibility.AccessibilityNodeProvider provider = keys.getAccessibilityNodeProvider();
        for (int id = 0; provider != null; id++) {
            android.view.accessibility.AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(id);
            if (node == null) return false;
            String said = String.valueOf(node.getContentDescription());
            if (!said.equals(key) && !said.startsWith(key + ", ")) continue;
            for (android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction a : node.getActionList()) {
                if (label.equals(String.valueOf(a.getLabel())) || label.equals("Click") && a.getId() == android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK) {
                    System.out.println("key: " + said);
                    provider.performAction(id, a.getId(), null);
                    idle();
                    return true;
                }
            }
        }
        return false;
    }

    private static View startsWith(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = startsWith(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The system starts the app's PROCESS_TEXT activity with the text selected in another app. */
    private void privateCopy(String text) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("app.lorritec.keyboard.PrivateCopyProcessTextActivity");
        Robolectric.buildActivity(c, new android.content.Intent(android.content.Intent.ACTION_PROCESS_TEXT)
                .putExtra(android.content.Intent.EXTRA_PROCESS_TEXT, text)).setup();
        idle();
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Answers the file picker the screen started last with the file at PATH (the system's picker stands in). */
    private void pick(String path) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(activity);
        android.content.Intent request = shadow.peekNextStartedActivityForResult() == null ? null
                : shadow.getNextStartedActivityForResult().intent;
        if (request == null) {
            System.out.println("no file picker is open");
            return;
        }
        shadow.receiveResult(request, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(path))));
        settle();
    }

    /** headless MODE PATH: another app asks BackupRestoreActivity for an import or export of the file at PATH. */
    private void headless(String arg) throws InterruptedException {
        String[] a = arg.split(" ", 2);
        android.content.Intent intent = new android.content.Intent(field.getContext(), app.lorritec.keyboard.BackupRestoreActivity.class)
                .setData(android.net.Uri.fromFile(new java.io.File(a[1]))).putExtra("mode", a[0]);
        Robolectric.buildActivity(app.lorritec.keyboard.BackupRestoreActivity.class, intent).setup();
        settle();
        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Lets work that a control started off the main thread (a file job) report back on it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** kenter TEXT: TEXT goes into the last empty field that the keyboard's panels show (the clipboard tag panel's). */
    private void keyboardEnter(String text) {
        EditText[] last = {null};
        lastEmptyField(input, last);
        if (last[0] == null) {
            System.out.println("no text field on the keyboard");
            return;
        }
        last[0].setText(text);
        idle();
    }

    private static void lastEmptyField(View v, EditText[] last) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText && ((EditText) v).getText().length() == 0) last[0] = (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lastEmptyField(((ViewGroup) v).getChildAt(i), last);
    }

    private static View emptyField(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof EditText && ((EditText) c).getText().length() == 0) return c;
            View found = c instanceof ViewGroup ? emptyField((ViewGroup) c) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The brain process bound as the system would, on a device with memory and battery to spare. */
    private void brain(Activity host) {
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        memory.availMem = 4096L << 20;
        Shadows.shadowOf(host.getSystemService(android.app.ActivityManager.class)).setMemoryInfo(memory);
        Shadows.shadowOf((android.os.BatteryManager) host.getSystemService(android.content.Context.BATTERY_SERVICE))
                .setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        Shadows.shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(host, app.lorritec.keyboard.brain.BrainProcessService.class),
                Robolectric.buildService(app.lorritec.keyboard.brain.BrainProcessService.class).create().get().onBind(null));
    }

    /** Imports an AI model pack (.gguf) from a file into the model store, as the settings' import does. */
    private void aiModel(String path) throws Exception {
        app.brain.ModelStore store = service.getModelStore();
        java.io.File dir = store.getModelDirectory(), tmp = new java.io.File(dir, "import-host.tmp");
        dir.mkdirs();
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            store.installModel(tmp, store.importModel(in, tmp, new java.io.File(path).getName(), null));
        }
        System.out.println("active model: " + store.getActiveModel().getEntry().getDisplayName());
    }

    /** Imports the voice pack folder DIR (zipped as the settings' import takes it) into the voice pack store. */
    private void voicePack(String dir) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (java.io.File f : new java.io.File(dir).listFiles()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(f.getName()));
                zip.write(java.nio.file.Files.readAllBytes(f.toPath()));
            }
        }
        System.out.println(voice.VoicePackProvider.INSTANCE.get(service).importArchive(new java.io.ByteArrayInputStream(bytes.toByteArray())));
    }

    /** The user allows the microphone, taps the voice key and says the recording WAV (16-bit mono PCM); waits for dictation to end. */
    private void mic(String wav) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        byte[] b = java.nio.file.Files.readAllBytes(new java.io.File(wav).toPath());
        java.nio.ByteBuffer pcm = java.nio.ByteBuffer.wrap(b, 44, b.length - 44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(r -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] data, int off, int size, boolean blocking) {
                int n = Math.min(size, pcm.remaining() / 2);
                for (int i = 0; i < n; i++) data[off + i] = pcm.getShort();
                return n;
            }
        });
        tap("voice_typing");
        for (int i = 0; i < 400 && service.getVoiceInput().getSessionActive(); i++) idle();
    }

    private static android.widget.PopupWindow stripPopup() {
        android.widget.PopupWindow p = app.lorritec.keyboard.KeyboardView.current.getCandidateView().activePopup;
        return p != null && p.isShowing() ? p : null;
    }

    private View root() {
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private static View find(View v, String text, boolean field) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (field ? v instanceof EditText
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).replace('\u00A0', ' '))
                        || text.equals(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text, field);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View lastIcon(View v, String text, View last) {
        if (v == null || v.getVisibility() != View.VISIBLE) return last;
        if (text.equals("(" + v.getTag(ICON) + ")")) last = v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) last = lastIcon(((ViewGroup) v).getChildAt(i), text, last);
        return last;
    }

    private static final int ICON = 0x7f0f0002;

    private void show() {
        StringBuilder out = new StringBuilder("field: \"" + field.getText() + "\"\nkeyboard:\n");
        print(input, out);
        // A dialog open over the screens (a menu or a confirm)
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            out.append("[dialog]\n");
            print(d.getWindow().getDecorView(), out);
        }
        // A popup over the strip (a held word's details, a toast with its undo)
        if (stripPopup() != null) {
            out.append("[popup]\n");
            print(stripPopup().getContentView(), out);
        }
        if (activity != null) {
            out.append("[").append(activity.getClass().getSimpleName()).append("]\n");
            print(root(), out);
        }
        System.out.print(out);
        System.out.flush();
    }

    private static void print(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            out.append("  field: \"").append(((EditText) v).getText()).append("\"\n");
        } else if (v instanceof CompoundButton) {
            CompoundButton b = (CompoundButton) v;
            out.append("  ").append(b.isChecked() ? "[x] " : "[ ] ").append(b.getText()).append('\n');
        } else if (v instanceof android.widget.ImageView && v.getTag(ICON) instanceof String) {
            out.append("  (").append(v.getTag(ICON)).append(")\n");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(v.isClickable() ? "  [" : "  ").append(((TextView) v).getText())
                    .append(v.isClickable() ? "]\n" : "\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), out);
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The Vietlish decode of the word being typed runs on the engine's model thread; its words come back after that
        app.lorritec.keyboard.LorriTecService service = app.lorritec.keyboard.LorriTecService._instance;
        if (service != null && service.inputCoordinator != null) {
            try {
                service.inputCoordinator.getDictionaryLoader().getExecutor().submit(() -> { }).get(60, TimeUnit.SECONDS);
            } catch (Exception e) {
                System.out.println("decode: " + e);
            }
        }
        // Work handed to background threads (the clipboard panel's loads) comes back to the main thread
        for (int i = 0; i < 3; i++) {
            try { Thread.sleep(30); } catch (InterruptedException e) { return; }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
