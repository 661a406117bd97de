/*
 * Hands an exported file off from the activity. It appends a marker naming the file to the
 * activity's log and shows a toast with the name. It then gets a Uri for the file from
 * FileProvider and opens a chooser, titled with the file name, for an ACTION_SEND of type
 * application/json.
 */
package app.lorritec.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/** Logs an export marker, then offers the exported file through the share sheet. */
public final class ShareExportTask implements Runnable {

    public final SwipeDebugActivity activity;
    public final File         file;

    @Override
    public void run() {
        int stable = SwipeDebugActivity.stable;
        Object[] args = new Object[1];
        String name = this.file.getName();
        String mark = ai.onnxruntime.b_2.f("── EXPORT ──\n", name,
                "\nUse the share sheet to save a copy.\n\n");
        SwipeDebugActivity act = this.activity;
        act.appendLog(mark);
        String name2 = this.file.getName();
        args[0] = name2;
        String str = act.getString(2131823197, args);
        Toast.makeText(act, str, 0).show();
        try {
            // FileProvider accepts only an authority declared for it, so this package-based string
            // has to match that declaration.
            String authority = this.activity.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.c(this.activity, authority).b(this.file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("application/json");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addFlags(1);
            SwipeDebugActivity launcher = this.activity;
            String fname = this.file.getName();
            launcher.startActivity(Intent.createChooser(intent, fname));
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg == null) msg = this.activity.getString(2131821785);
            String s = this.activity.getString(2131823202, msg);
            Toast.makeText(this.activity, s, 0).show();
        }
    }

    public ShareExportTask(SwipeDebugActivity activity, File file) {
        this.activity = activity;
        this.file     = file;
    }
}
