/*
 * Builds the TextView that previews a label in the label confirmation, with white text and the
 * label itself. It uses the shared special typeface, loading it on demand, and a size in sp that
 * KeySizing.widthFor gives for 18, true and the label.
 */
package app.lorritec.keyboard.customization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.lorritec.keyboard.AppFonts;
import app.lorritec.keyboard.KeySizing;

/** The label confirmation's icon preview: the view that shows the label in the key font. */
public final class CommandPaletteDialogKt$LabelConfirmationDialog$1$1$1$4 {
    private CommandPaletteDialogKt$LabelConfirmationDialog$1$1$1$4() {}

    public static TextView contextLambda(Context context, String label) {
        TextView view = new TextView(context);
        // The font asset is read only when AppFonts holds no special typeface yet, so it is not
        // loaded again for every preview.
        if (AppFonts.getSpecialTypeface() == null) {
            AppFonts.setSpecialTypeface(Typeface.createFromAsset(context.getAssets(), "special_font.ttf"));
        }
        view.setTypeface(AppFonts.getSpecialTypeface());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, KeySizing.INSTANCE.widthFor(18f, true, label));
        view.setTextColor(Color.WHITE);
        view.setText(label);
        return view;
    }
}
