/*
 * Binds a match type and a contact id, so each MatchCollector passed in gets that CompactLexicon's
 * matching keywords added to it.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements Function1 {
    public final CompactLexicon receiver;
    public final String matchType;
    public final int contactId;

    public ResultForwarder(CompactLexicon compactLexicon, String str, int i) {
        this.receiver = compactLexicon;
        this.matchType = str;
        this.contactId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a MatchCollector fails this cast with ClassCastException.
        CompactLexicon.MatchCollector matchCollector = (CompactLexicon.MatchCollector) obj;
        this.receiver.addMatchingKeywords(this.matchType, this.contactId, matchCollector);
        return kotlin.Unit.INSTANCE;
    }
}
