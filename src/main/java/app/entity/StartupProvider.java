/*
 * A no-argument Function0 whose result depends on kind, each branch using the stored Context. Kind
 * 0 names the entity memory file. Kinds 1 and 2 both open ShortSwipeCalibrationActivity and return
 * Unit. Any other kind loads a model asset through ModelLoader.
 */
package app.entity;

import android.content.Context;
import android.content.Intent;

import app.brain.ModelLoader;
import app.brain.PredictionEngine;
import app.lorritec.keyboard.ShortSwipeCalibrationActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import kotlin.jvm.functions.Function0;

public final class StartupProvider implements Function0 {
    public final int kind;
    public final Context context;

    public StartupProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                // SnapshotStore takes this file as its snapshot path. Android's no-backup
                // directory keeps it out of automatic backups.
                return new File(context.getNoBackupFilesDir(), "entity_memory_v1.enc");
            case 1:
                context.startActivity(new Intent(context, (Class<?>) ShortSwipeCalibrationActivity.class));
                return unit;
            case 2:
                context.startActivity(new Intent(context, (Class<?>) ShortSwipeCalibrationActivity.class));
                return unit;
            default: {
                WeakReference<PredictionEngine> cachedEngine = ModelLoader.cache;
                // Passes 81920 and the asset path to ModelLoader.load and returns whatever it
                // yields.
                return ModelLoader.load(81920, context, "models/vi_confusion_graph.bin");
            }
        }
    }
}
