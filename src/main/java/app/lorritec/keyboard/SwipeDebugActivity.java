package app.lorritec.keyboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.lorritec.keyboard.ml.SwipeMLDataStore;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The swipe debug log: while it is open the keyboard's debug mode is on and each line the keyboard
 * broadcasts (DEBUG_LOG) is appended to the log; a playground field to swipe in, the count of kept
 * traces, and buttons to export or clear the traces and to copy, save or clear the log.
 */
public class SwipeDebugActivity extends Activity {
    /** The stability flag of the compiled form, which callers read under several names. */
    public static final int $stable = 8;
    public static final int stable = $stable, flags = $stable, requestCode = $stable, sessionCount = $stable;

    /** The log as shown; callers read it as logBuffer, logs and logText. */
    public final StringBuilder logBuffer = new StringBuilder();
    public final StringBuilder logs = logBuffer;
    public final StringBuilder logText = logBuffer;
    /** Reads and changes the kept traces off the main thread. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public TextView traceCount;
    public TextView logOutput;
    public ScrollView logScroll;
    public EditText inputText;
    public HorizontalScrollView inputScroll;

    private final BroadcastReceiver logReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("log_message");
            if (message != null) appendLog(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.advanced_swipe_debug_log_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        traceCount = new TextView(this);
        root.addView(traceCount);
        inputText = new EditText(this);
        inputText.setHint(R.string.swipe_debug_playground_hint);
        inputText.setSingleLine(true);
        inputScroll = new HorizontalScrollView(this);
        inputScroll.addView(inputText);
        root.addView(inputScroll);
        LinearLayout buttons = new LinearLayout(this);
        button(buttons, R.string.swipe_debug_export_traces, v -> executor.execute(this::exportTraces));
        button(buttons, R.string.swipe_debug_clear_logs_title, v -> confirmClear());
        button(buttons, R.string.swipe_debug_save_log, new ButtonClickListener(1, this));
        root.addView(buttons);
        logOutput = new TextView(this);
        logOutput.setText(R.string.swipe_debug_waiting);
        logOutput.setTextIsSelectable(true);
        logScroll = new ScrollView(this);
        logScroll.addView(logOutput);
        root.addView(logScroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
        executor.execute(new DeferredActionRunnable(6, this));
    }

    /**
     * Asks which traces to clear, with the playground's and all the kept traces' counts: those recorded in the
     * playground (DebugRunClickListener) or all of them (DialogNegativeAction); ClearSwipeDataTask clears them.
     */
    private void confirmClear() {
        SwipeMLDataStore store = SwipeMLDataStore.getInstance(getApplicationContext());
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.swipe_debug_clear_logs_title)
                .setMessage(getString(R.string.swipe_debug_clear_logs_summary, store.countBySource("playground"),
                        store.getStatistics().totalCount))
                .setPositiveButton(R.string.clear_msg, new DebugRunClickListener(this))
                .setNegativeButton(R.string.learned_data_clear_all, new DialogNegativeAction(this))
                .show();
    }

    /** Kind 2 of BackgroundTask: the traces written to a JSON file, then offered to share. */
    private void exportTraces() {
        try {
            runOnUiThread(new ShareExportTask(this, SwipeMLDataStore.getInstance(getApplicationContext()).exportToJSON()));
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, getString(R.string.common_share_failed,
                    e.getMessage() == null ? getString(R.string.common_unknown_error) : e.getMessage()), Toast.LENGTH_LONG).show());
        }
    }

    private void button(LinearLayout row, int label, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(listener);
        row.addView(b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(logReceiver, new IntentFilter("app.lorritec.keyboard.DEBUG_LOG"), Context.RECEIVER_NOT_EXPORTED);
        sendBroadcast(new Intent("app.lorritec.keyboard.SET_DEBUG_MODE").setPackage(getPackageName()).putExtra("debug_enabled", true));
    }

    @Override
    protected void onPause() {
        sendBroadcast(new Intent("app.lorritec.keyboard.SET_DEBUG_MODE").setPackage(getPackageName()).putExtra("debug_enabled", false));
        unregisterReceiver(logReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Adds [text] to the log on the main thread and scrolls to its end. */
    public void appendLog(String text) {
        runOnUiThread(() -> {
            logBuffer.append(text);
            logOutput.setText(logBuffer.toString());
            logScroll.post(new SwipeDebugUpdater(this, 1));
        });
    }

    /** The save dialog (request 1001) gave the document to write the log to. */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request != 1001 || result != RESULT_OK || data == null || data.getData() == null) return;
        try (OutputStream out = getContentResolver().openOutputStream(data.getData())) {
            out.write(logBuffer.toString().getBytes(StandardCharsets.UTF_8));
            Toast.makeText(this, getString(R.string.swipe_debug_export_message, data.getData().getLastPathSegment()), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.swipe_debug_export_failed, String.valueOf(e.getMessage())), Toast.LENGTH_SHORT).show();
        }
    }
}
