package app.lorritec.keyboard.host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * One user's session in the host. Commands, one a line on standard input:
 * open CLASS (an activity, e.g. LauncherActivity or SettingsActivity), click TEXT, enter TEXT (into the focused or
 * first field), show, quit. After each the host prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public final class Session {
    private Activity activity;

    @Test
    public void run() throws Exception {
        open("LauncherActivity");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String cmd = line.split(" ", 2)[0];
            String arg = line.length() > cmd.length() ? line.substring(cmd.length() + 1).trim() : "";
            System.out.println("> " + line);
            try {
                switch (cmd) {
                    case "open": open(arg); break;
                    case "click": click(arg); break;
                    case "enter": enter(arg); break;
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

    private void open(String name) {
        String cls = name.contains(".") ? name : "app.lorritec.keyboard." + name;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
            activity = Robolectric.buildActivity(c).setup().get();
            idle();
            show();
        } catch (ClassNotFoundException e) {
            System.out.println(name + ": not in the build yet");
        }
    }

    private void click(String text) {
        View v = find(root(), text, false);
        if (v == null) {
            System.out.println("no control shows \"" + text + "\"");
            return;
        }
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v != null) v.performClick();
        idle();
    }

    private void enter(String text) {
        View v = find(root(), null, true);
        if (v == null) {
            System.out.println("no text field on the screen");
            return;
        }
        ((EditText) v).setText(text);
        idle();
    }

    private View root() {
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private static View find(View v, String text, boolean field) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (field ? v instanceof EditText
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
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

    private void show() {
        if (activity == null) return;
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        print(root(), out);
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
    }
}
