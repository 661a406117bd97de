/*
 * Dialog click handler that maps the chosen row either to the default-choice callback or to a
 * switch to the selected voice input method. For a candidate row it saves the candidate's key and
 * the encoded candidate list to imePrefs. It then asks the InputMethodService to switch, passing
 * the subtype only on API 28 and later.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;

public final class VoiceImeSwitchListener implements DialogInterface.OnClickListener {
    public final boolean defaultImeEnabled;
    public final VoiceImePicker.PickerCallbacks inFlag;
    public final ArrayList outFlag;
    public final SharedPreferences imePrefs;
    public final InputMethodService textUtils;

    public VoiceImeSwitchListener(boolean defaultImeEnabled, VoiceImePicker.PickerCallbacks inFlag, ArrayList outFlag, SharedPreferences imePrefs, InputMethodService textUtils) {
        this.defaultImeEnabled = defaultImeEnabled;
        this.inFlag = inFlag;
        this.outFlag = outFlag;
        this.imePrefs = imePrefs;
        this.textUtils = textUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The first row is an extra entry when enabled, so shift list indices down by one
        if (defaultImeEnabled) {
            which--;
        }
        // With the extra row, which = 0 becomes -1 and fires onDefaultChosen, while which = 1
        // becomes 0 and picks the first candidate.
        if (which < 0) {
            inFlag.onDefaultChosen.invoke();
            return;
        }
        ArrayList enIMEList = outFlag;
        // A which at or past the end of the list throws IndexOutOfBoundsException.
        VoiceImePicker.Candidate btn = (VoiceImePicker.Candidate) enIMEList.get(which);
        // Both keys are written in one editor and committed asynchronously by apply(), before the
        // switch is requested.
        imePrefs.edit()
                .putString("voice_ime_last_used", btn.persistKey())
                .putString("voice_ime_known", VoiceImePicker.encodeKnown(enIMEList))
                .apply();
        int requestCode = Build.VERSION.SDK_INT;
        InputMethodService event = textUtils;
        InputMethodSubtype subtype = btn.subtype;
        InputMethodInfo cursor = btn.info;
        // switchInputMethod with a subtype exists from API 28. Older versions switch by id alone,
        // so the subtype is not passed there.
        if (requestCode >= 28) {
            event.switchInputMethod(cursor.getId(), subtype);
        } else {
            event.switchInputMethod(cursor.getId());
        }
    }
}
