/*
 * A single Function2 whose kind selects one of three unrelated jobs, and target is cast to match.
 * Kind 0 renders a VersionCard for an ImportPlan. Kind 1 forwards an InputConnection and a
 * supplier to LorriTecService.runWithConnection and returns that call's result. Every other kind
 * builds a small popup for a GIF and shows it above the view that was passed in. Each action row
 * in the popup depends on the GIF's data: share needs a URL, copy needs a cached file on disk, and
 * keywords needs a non-empty collection.
 */
package app.lorritec.keyboard;

import composeutil.ComposerUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.gif.Gif;
import j2.ImportPlan;
import runtime.ComposerHandle;
import settings.SettingsAction;
import settings.SettingsAsyncAction;
import logging.LogHelper;
import util.Strings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import kotlin.jvm.functions.Function2;

public final class KeyboardCallback implements Function2 {
    public final int kind;
    public final Object target;

    public KeyboardCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ComposerHandle composerHandle = (ComposerHandle) obj;
                ((Number) obj2).intValue();
                // The incoming flag int is ignored, and the card always receives the flags derived
                // from 9.
                int iSpreadBits = ComposerUtil.spreadBits(9);
                DiffDialogComponents.VersionCard((ImportPlan) this.target, composerHandle, iSpreadBits);
                return Unit.INSTANCE;
            case 1:
                InputConnection inputConnection = (InputConnection) obj;
                Function0 supplier0 = (Function0) obj2;
                return LorriTecService.runWithConnection((LorriTecService) this.target, inputConnection, supplier0);
            // Any kind other than 0 and 1 comes here. The target must be a KeyboardSizeListener,
            // the first argument a Gif and the second the anchor View.
            default:
                final Gif gif = (Gif) obj;
                final View view = (View) obj2;
                final KeyboardSizeListener keyboardSizeListener = (KeyboardSizeListener) this.target;
                Context context = keyboardSizeListener.context;
                // Sizes are dp values scaled by density. At density 2.0 the padding is 24 px, the
                // corner radius is 16 px and the title's maximum width is 440 px.
                float f = context.getResources().getDisplayMetrics().density;
                int i = (int) (12 * f);
                float f2 = 8 * f;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(-299752926);
                gradientDrawable.setCornerRadius(f2);
                LinearLayout linearLayout = new LinearLayout(context);
                // Orientation 1 stacks the title and the action rows vertically.
                linearLayout.setOrientation(1);
                linearLayout.setPadding(i, i, i, i);
                linearLayout.setBackground(gradientDrawable);
                TextView textView = new TextView(context);
                textView.setText(gif.getTitle());
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so size 14 follows the user's font scale.
                // Typeface style 1 is bold.
                textView.setTextSize(2, 14.0f);
                textView.setTextColor(-1);
                textView.setTypeface(null, 1);
                textView.setMaxWidth((int) (220 * f));
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The bottom padding of f2 separates the title from the first action row.
                textView.setPadding(0, 0, 0, (int) f2);
                linearLayout.addView(textView);
                // Passing -2 for both dimensions means WRAP_CONTENT, so the popup takes the size
                // of its measured content.
                final PopupWindow popupWindow = new PopupWindow(linearLayout, -2, -2);
                // The popup does not take focus but accepts touches, and it is told about touches
                // outside its window.
                popupWindow.setFocusable(false);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setElevation(8.0f);
                String gifUrl = gif.getGifUrl();
                // The share row is added only when the GIF has a URL, and its action receives that
                // URL.
                if (gifUrl != null) {
                    String string = context.getString(2131822163);
                    SettingsAction shareGif = new SettingsAction(gifUrl, 4, keyboardSizeListener);
                    KeyboardSizeListener.addActionRow(keyboardSizeListener, linearLayout, f, popupWindow, string, shareGif);
                }
                File filesDir = context.getFilesDir();
                // Example: id 12345 gives gifs/full/012/012345.webp. Ids from 1,000,000 upward
                // print more digits than either padding width.
                long id = gif.getId();
                // Cached GIFs are stored as gifs/full/<id / 1000>/<id>.webp
                String path = Strings.concat("gifs/full/", String.format("%03d", Arrays.copyOf(new Object[]{id / 1000}, 1)), "/",
                        String.format("%06d.webp", Arrays.copyOf(new Object[]{Long.valueOf(id)}, 1)));
                File file = new File(filesDir, path);
                // The copy row is offered only when the cached file already exists on disk.
                if (file.exists()) {
                    final String copyLabel = context.getString(2131822161);
                    SettingsAsyncAction settingsAsyncAction = new SettingsAsyncAction(keyboardSizeListener, file, gif, 2);
                    KeyboardSizeListener.addActionRow(keyboardSizeListener, linearLayout, f, popupWindow, copyLabel, settingsAsyncAction);
                }
                Collection<String> keywords = gif.getKeywords();
                // The keywords row is added only when the keyword collection is non-empty.
                if (!keywords.isEmpty()) {
                    KeyboardSizeListener.addActionRow(keyboardSizeListener, linearLayout, f, popupWindow, context.getString(2131822162), new CollectionAction(keywords, 5, keyboardSizeListener));
                }
                try {
                    // Both measure specs use mode 0 (UNSPECIFIED), so the layout reports its
                    // natural size before it is shown.
                    linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    int measuredWidth = linearLayout.getMeasuredWidth();
                    // The x offset centres the popup over the anchor. The y offset moves it from
                    // below the anchor to above it, leaving an f2 gap. Example: a 100×60 view, a
                    // 200×150 popup and density 2 give x = −50 and y = −60 − 150 − 16 = −226.
                    popupWindow.showAsDropDown(view, (view.getWidth() - measuredWidth) / 2, (-view.getHeight()) - linearLayout.getMeasuredHeight() - ((int) f2), 8388659);
                } catch (Exception e) {
                    LogHelper.log("GIF popup failed: ", e.getMessage(), "KeyboardReceiver");
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Always builds the kind-0 callback that renders a VersionCard for the given plan.
     */
    public KeyboardCallback(ImportPlan importPlan, int i) {
        this.kind = 0;
        this.target = importPlan;
    }
}
