// Stands in for an R8-outlined helper of the compiled form, named messages.BoolHashMixer (and app.ui.BoolHashMixer)
// by the code: a toast of a string resource formatted with arguments.
package messages;

import android.content.Context;
import android.widget.Toast;

public class BoolHashMixer {
    protected BoolHashMixer() {}

    /** Shows getString(resId, args) of [context] as a toast in [toastContext] for [duration]. */
    public static void show(Context context, int resId, Object[] args, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId, args), duration).show();
    }

    public static void showFormatted(Context context, int resId, Object[] args, Context toastContext, int duration) {
        show(context, resId, args, toastContext, duration);
    }

    public static void showFormattedToast(Context context, int resId, Object[] args, Context toastContext, int duration) {
        show(context, resId, args, toastContext, duration);
    }
}
