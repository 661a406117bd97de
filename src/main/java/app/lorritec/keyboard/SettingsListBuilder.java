/*
 * Fills the given list scope with the settings screen. It adds three fixed headers keyed
 * header:search, header:info and header:reset. Then, for each category in entriesByCategory, it
 * adds a label item followed by one item per entry, in the map's own iteration order. The search
 * state, colors and info handler captured here go to both the headers and the entry items, so all
 * of those rows work on the same objects.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class SettingsListBuilder implements Function1 {
      public final Map entriesByCategory;
      public final P.c0_2 searchState;
      public final N.U0_2 colors;
      public final Z.t_2 infoHandler;
      public final diff.ExtraKeysResetDiff resetHandler;
      public final P.c0_2 resetState;
      public final String prefsName;
      public final PreferenceLookup settingsHost;
      public final SharedPreferences preferences;

      public SettingsListBuilder(
          Map entriesByCategory,
          P.c0_2 searchState,
          N.U0_2 colors,
          Z.t_2 infoHandler,
          diff.ExtraKeysResetDiff resetHandler,
          P.c0_2 resetState,
          String prefsName,
          PreferenceLookup settingsHost,
          SharedPreferences preferences) {
         super();
         this.entriesByCategory = entriesByCategory;
          this.searchState = searchState;
          this.colors = colors;
          this.infoHandler = infoHandler;
          this.resetHandler = resetHandler;
          this.resetState = resetState;
          this.prefsName = prefsName;
          this.settingsHost = settingsHost;
         this.preferences = preferences;
      }

      @Override
      public final Object invoke(Object scope) {
          C.G_2 listScope = (C.G_2) scope;
          P.c0_2 searchState = this.searchState;
          N.U0_2 colors = this.colors;
          SearchFieldContent searchHeader = new SearchFieldContent(colors, searchState);
           C.G_2.a(listScope, "header:search", new X.a_2(-1573572109, true, searchHeader), 2);
          Z.t_2 infoHandler = this.infoHandler;
          HeaderInfoContent infoHeader = new HeaderInfoContent(colors, infoHandler);
           C.G_2.a(listScope, "header:info", new X.a_2(114191260, true, infoHeader), 2);
          ResetHeaderContent resetHeader = new ResetHeaderContent(this.resetHandler, colors, this.resetState);
           C.G_2.a(listScope, "header:reset", new X.a_2(-228692549, true, resetHeader), 2);

         // The three headers are added before any category, so they always lead the list.
         for (Map.Entry entry : (Set<Map.Entry>) this.entriesByCategory.entrySet()) {
            // Map keys must be Numbers; any other key type throws ClassCastException here.
            int category = ((Number) entry.getKey()).intValue();
            List entries = (List) entry.getValue();
            String categoryKey = N.v1_2.b(category, "category:");
            LabelLambda label = new LabelLambda(category, colors);
            C.G_2.a(listScope, categoryKey, new X.a_2(1766589880, true, label), 2);
            EntryKeyFunction keyFunction = new EntryKeyFunction(1);
            // The count, keys and content types all come from the same entries list, so they
            // describe the same rows. An empty list still gets its category label, followed by
            // zero entry items.
            int size = entries.size();
            H.P_2 keys = new H.P_2(keyFunction, entries, 7);
            NullFunction contentType = NullFunction.Function_1;
            H.m_2 contentTypes = new H.m_2(contentType, 7, entries);
            CategoryItems items =
                new CategoryItems(entries, this.prefsName, this.settingsHost, infoHandler, searchState, this.preferences);
            listScope.d(size, keys, contentTypes, new X.a_2(-632812321, true, items));
         }

         return kotlin.Unit.INSTANCE;
      }
   }
