/*
 * One-argument callback whose behavior is chosen by $$dirty. Case 0 feeds the captured string and
 * int, together with the given MatchCollector, to CompactLexicon.addMatchingKeywords. Any other
 * value unwraps the argument as a Kotlin result, builds a message from the
 * ClipboardPanelController's context, and passes it to a CandidateTextSetter.
 */
package app.lorritec.keyboard;

import android.content.res.Resources;
import kotlin.jvm.functions.Function1;

public final class ResultMessageCallback implements Function1 {
    public final Object $$this$buildMatchIndex;
    public final int $$changed;
    public final Object $addPartialSuffix;
    public final int $$dirty;

    /**
     * Both Object fields change type with $$dirty: a CompactLexicon and a String in case 0, and a
     * CandidateTextSetter and a ClipboardPanelController otherwise.
     */
    public ResultMessageCallback(int i, int i2, Object obj, Object obj2) {
        this.$$changed = i;
        this.$$this$buildMatchIndex = obj;
        this.$addPartialSuffix = obj2;
        this.$$dirty = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$dirty) {
            case 0:
                CompactLexicon.MatchCollector matchCollector = (CompactLexicon.MatchCollector) obj;
                ((CompactLexicon) this.$$this$buildMatchIndex).addMatchingKeywords((String) this.$addPartialSuffix, this.$$changed, matchCollector);
                return kotlin.Unit.INSTANCE;
            default:
                String string;
                Object resultValue = J3.ResultBox.valueOf(obj);
                Throwable thExceptionOrNull = J3.h_2.a(resultValue);
                ClipboardPanelController controller = (ClipboardPanelController) this.$addPartialSuffix;
                // On success, $$changed picks the plural form, and the string is formatted with
                // the returned count and $$changed; on failure, one fixed string is used.
                if (thExceptionOrNull == null) {
                    int count = ((Number) resultValue).intValue();
                    Resources resources = controller.context.getResources();
                    string = resources.getQuantityString(2131689494, this.$$changed, new Object[]{count, this.$$changed});
                } else {
                    string = controller.context.getString(2131821029);
                }
                ((CandidateTextSetter) this.$$this$buildMatchIndex).invoke(string);
                return kotlin.Unit.INSTANCE;
        }
    }
}
