/*
 * Switches on kind among three jobs. Kind 0 shows the selection menu for a SettingsViewModel and
 * BackupRestoreAction, and kind 1 shows the gesture lab screen. Any other kind returns a Double
 * score for a word. The two Object fields are cast differently per kind, so the constructor used
 * must match the kind it sets.
 */
package settings;

import app.lorritec.keyboard.Dictionary;
import app.lorritec.keyboard.GestureLabKt;
import app.lorritec.keyboard.PredictionEngine;
import app.lorritec.keyboard.SettingsViewModel;
import vietlish.TelexMode;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class DictionaryScoreLambda implements Function2 {
  public final int kind;
  public final Object context;
  public final Object dictionary;

  /**
   * The first int is not stored. Only kind selects the branch.
   */
  public DictionaryScoreLambda(int unused, int kind, Object context, Object dictionary) {
    this.context = context;
    this.dictionary = dictionary;
    this.kind = kind;
  }

  /**
   * Always selects the scoring branch, with context holding the Dictionary and dictionary a
   * PredictionEngine that may be null.
   */
  public DictionaryScoreLambda(Dictionary context, PredictionEngine dictionary) {
    this.kind = 2;
    Dictionary.Language language = Dictionary.Language.VI;
    this.context = context;
    this.dictionary = dictionary;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        P.i_2 composer = (P.i_2) p1;
        int changed = ((Integer) p2).intValue();
        int l = B0.d_2.D(1);
        BackupRestoreAction clipboard = (BackupRestoreAction) dictionary;
        SelectionMenu.showMenu((SettingsViewModel) context, clipboard, composer, l);
        return kotlin.Unit.INSTANCE;
      }
      case 1: {
        P.i_2 composer = (P.i_2) p1;
        int changed = ((Integer) p2).intValue();
        int l = B0.d_2.D(1);
        GestureLabKt.GestureLabScreen((Function0) context, (TelexMode) dictionary, composer, l);
        return kotlin.Unit.INSTANCE;
      }
      default: {
        java.lang.String previousWord = (java.lang.String) p1;
        java.lang.String word = (java.lang.String) p2;
        java.lang.String previous = previousWord;
        // A null previous word, or one longer than 48 characters, is dropped so the context list
        // is empty. A word of exactly 48 characters is still used.
        if (previous == null || previous.length() > 48) {
          previous = null;
        }
        List listOf = previous != null
            ? CollectionsKt.listOf(previous)
            : CollectionsKt.emptyList();
        Dictionary dictionary = (Dictionary) context;
        List pairs = CollectionsKt.listOf(new J3.g_2<>(word, Dictionary.Language.VI));
        float[] floats = dictionary.contextScores(pairs, listOf, 1.0F);
        java.lang.Float unigram = floats.length == 0 ? null : Float.valueOf(floats[0]);
        // The baseline is the first score from contextScores, or -24.0 when the returned array is
        // empty.
        double trusted = unigram != null ? unigram.floatValue() : -24.0;
        double trusted2 = trusted;

        // Only plain lowercase ASCII words can take the dictionary score.
        for (int i = 0; i < word.length(); i++) {
          char ch = word.charAt(i);
          if ('a' > ch || ch >= '{') {
            return trusted2;
          }
        }
        // A word that isAllowed rejects can still be scored if the engine is present and
        // isInDictionary(word, false) accepts it. Otherwise the baseline is returned.
        if (!dictionary.isAllowed(word)) {
          PredictionEngine engine = (PredictionEngine) this.dictionary;
          if (engine == null || !engine.isInDictionary(word, false)) {
            return trusted2;
          }
        }
        // The result never drops below the baseline. A baseline of -24.0 with logScore -9.1 gives
        // -9.1, while a baseline of -3.0 with logScore -9.1 keeps -3.0.
        trusted2 = Math.max(trusted2, dictionary.logScore(word));
        return trusted2;
      }
    }
  }
}
