/*
 * Shows dictionary words in a RecyclerView, one row per word with its text, a formatted frequency
 * and an enable switch. Each bind attaches a fresh DictionaryWordToggleListener built from the
 * shared toggleHandler and that row's word, so a switch change reaches the handler tied to the
 * right word. The view holder tints its switch once, when it is created, from a light or dark
 * color scheme that AppAppearance picks for the current configuration.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lorritec.keyboard.theme.AppAppearance;
import app.lorritec.keyboard.theme.LorriTecColorsKt;

import com.google.android.material.materialswitch.MaterialSwitch;

public final class DictionaryWordAdapter extends DictionaryAdapter {
    /**
     * Shared by every row; each bind hands it, with the bound word, to a new
     * DictionaryWordToggleListener.
     */
    public final kotlin.jvm.functions.Function2 toggleHandler;

    public DictionaryWordAdapter(kotlin.jvm.functions.Function2 toggleHandler) {
        this.toggleHandler = toggleHandler;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dictionary_word, parent, false);
        return new DictionaryWordViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row index comes from holder.b() rather than from the position argument; a value of
        // -1 leaves the row unbound.
        int layoutPosition = holder.b();
        if (layoutPosition == -1) return;
        DictionaryWordViewHolder viewHolder = (DictionaryWordViewHolder) holder;
        DictionaryWord word = items.get(layoutPosition);
        viewHolder.wordText.setText(word.getWord());
        // After the frequency text is set, the switch listener is cleared before setChecked, so a
        // recycled row's old listener is not fired for the new word's state; only then is the
        // listener for this word attached.
        viewHolder.frequencyText.setText(viewHolder.itemView.getContext().getString(R.string.dictionary_word_frequency_format, word.getFrequency()));
        ((MaterialSwitch) viewHolder.enabledSwitch).setOnCheckedChangeListener(null);
        ((MaterialSwitch) viewHolder.enabledSwitch).setChecked(word.getEnabled());
        ((MaterialSwitch) viewHolder.enabledSwitch).setContentDescription(word.getWord());
        ((MaterialSwitch) viewHolder.enabledSwitch).setOnCheckedChangeListener(new DictionaryWordToggleListener(this.toggleHandler, word));
    }

    public static final class DictionaryWordViewHolder extends RecyclerView.ViewHolder {
        public final TextView wordText;
        public final MaterialSwitch enabledSwitch;
        public final TextView frequencyText;

        public DictionaryWordViewHolder(View v) {
            super(v);
            this.wordText = (TextView) v.findViewById(R.id.word_text);
            this.frequencyText = (TextView) v.findViewById(R.id.frequency_text);
            this.enabledSwitch = (MaterialSwitch) v.findViewById(R.id.enabled_switch);
            Context context = v.getContext();
            AppAppearance appAppearance = AppAppearance.INSTANCE;
            boolean isDark = appAppearance.isDark(appAppearance.resolve(context), context.getApplicationContext().getResources().getConfiguration());
            // Colors are resolved here once per holder, so a row keeps the scheme it was created
            // with.
            N.U0_2 colorScheme = isDark ? LorriTecColorsKt.getLorriTecDark() : LorriTecColorsKt.getLorriTecLight();
            // 16842912 is android.R.attr.state_checked
            ColorStateList stateList = new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{h0.u_2.h(colorScheme.b), h0.u_2.h(colorScheme.p)});
            ((MaterialSwitch) this.enabledSwitch).setThumbTintList(stateList);
            // Each list names the checked state first and the empty state set last, and the first
            // matching set wins, so the second color is the fallback; the thumb above uses b and
            // p, while the track and the decoration use a and A.
            ColorStateList trackList = new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{h0.u_2.h(colorScheme.a), h0.u_2.h(colorScheme.A)});
            ((MaterialSwitch) this.enabledSwitch).setTrackTintList(trackList);
            ColorStateList decorationList = new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{h0.u_2.h(colorScheme.a), h0.u_2.h(colorScheme.A)});
            ((MaterialSwitch) this.enabledSwitch).setTrackDecorationTintList(decorationList);
        }
    }
}
