package i;

/**
 * Stands in for androidx.activity's back callback for Android 13's back dispatcher under its shortened name i.l_2:
 * an OnBackInvokedCallback that the compat code registers.
 */
public interface l_2 extends android.window.OnBackInvokedCallback {
}
