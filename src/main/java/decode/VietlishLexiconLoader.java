/*
 * Computes one long over everything that defines a two-lexicon setup tagged vi+en. The inputs are
 * the profile name and version, both custom JSONs, the union of disabled words, both contraction
 * texts and both priority JSONs.
 */
package decode;

import app.lorritec.keyboard.TextQuoter;
import app.text.measure.TextLayoutUtils;

import java.util.HashSet;
import kotlin.jvm.functions.Function0;

public final class VietlishLexiconLoader implements Function0 {
    public final UserLexiconInputs primaryLexicon;
    public final String profileName;
    public final int profileVersion;
    public final WordList primaryContractions;
    public final UserLexiconInputs secondaryLexicon;
    public final WordList secondaryContractions;

    public VietlishLexiconLoader(UserLexiconInputs userLexiconInputs, UserLexiconInputs userLexiconInputs2, String str, int i, WordList wordList, WordList wordList2) {
        this.primaryLexicon = userLexiconInputs;
        this.secondaryLexicon = userLexiconInputs2;
        this.profileName = str;
        this.profileVersion = i;
        this.primaryContractions = wordList;
        this.secondaryContractions = wordList2;
    }

    @Override
    public final Object invoke() {
        // Sized to the sum of both lists, but a word disabled in both is kept once, so {a, b} with
        // {b} gives {a, b}. The set also drops list order.
        HashSet hashSet = new HashSet(this.primaryLexicon.disabledWords.size() + this.secondaryLexicon.disabledWords.size());
        hashSet.addAll(this.primaryLexicon.disabledWords);
        hashSet.addAll(this.secondaryLexicon.disabledWords);
        // Each pair is joined primary first with a pipe, so swapping the lexicons changes the
        // input. For name std and version 2, the prefix is vietlish:std:2.
        return TextLayoutUtils.hashToLong("vietlish:" + this.profileName + ":" + this.profileVersion, this.primaryLexicon.customJson + "|" + this.secondaryLexicon.customJson, hashSet, TextQuoter.join(this.primaryContractions.text(), "|", this.secondaryContractions.text()), this.primaryLexicon.priorityJson + "|" + this.secondaryLexicon.priorityJson, "vi+en");
    }
}
