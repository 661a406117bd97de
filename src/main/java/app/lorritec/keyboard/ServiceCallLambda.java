/*
 * Three-argument adapter that forwards to one of two static LorriTecService methods and returns
 * that method's result. callType 0 sends a token, an Integer frequency and an EditorInfo to
 * processToken. Any other value sends a word list, a long time and an autocorrect flag to
 * processWordList.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;

import java.util.List;
import kotlin.jvm.functions.Function3;

public final class ServiceCallLambda implements Function3 {
    public final int callType;
    public final LorriTecService service;

    public ServiceCallLambda(LorriTecService service, int callType) {
        this.callType = callType;
        this.service = service;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch (callType) {
            case 0:
                String token = (String) arg0;
                Integer frequency = (Integer) arg1;
                EditorInfo editorInfo = (EditorInfo) arg2;
                return LorriTecService.processToken(service, token, frequency, editorInfo);
            default:
                List words = (List) arg0;
                // Unboxing the Long here, or the Boolean on the next line, throws
                // NullPointerException if that argument is null.
                long currentTime = (Long) arg1;
                boolean autocorrect = (Boolean) arg2;
                return LorriTecService.processWordList(service, words, currentTime, autocorrect);
        }
    }
}
