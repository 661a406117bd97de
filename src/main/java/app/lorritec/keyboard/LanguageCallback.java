/*
 * Binds a dictionary lookup to a prefix, a set of extra words and a ForwardToSuggestionHandler,
 * leaving only an int open. Each call runs Dictionary.lookupWords with the language fixed to
 * Dictionary.Language.VI and that int, and returns its result unchanged.
 */
package app.lorritec.keyboard;

import java.util.HashSet;
import kotlin.jvm.functions.Function1;

public final class LanguageCallback implements Function1 {
    public final Dictionary this$0;
    public final HashSet $extraWords;
    public final String $prefix;
    public final ForwardToSuggestionHandler $self;

    public LanguageCallback(Dictionary dictionary, String str, HashSet hashSet, ForwardToSuggestionHandler forwardToSuggestionHandler) {
        this.this$0 = dictionary;
        this.$prefix = str;
        this.$extraWords = hashSet;
        this.$self = forwardToSuggestionHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }

    public final Object invoke(int i) {
        return Dictionary.lookupWords(this.this$0, this.$prefix, this.$extraWords, this.$self, Dictionary.Language.VI, i);
    }
}
