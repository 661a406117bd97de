/*
 * Shows one fixed header row followed by one row per entry in the inherited words list, so adapter
 * position p shows words[p - 1]. Binding uses holder.b() rather than the position argument. Both
 * row kinds inflate the same layout; the header hides the two buttons that word rows show. Word
 * rows hand their DictionaryWord to the remove and promote callbacks, while the header row hands
 * off onClearAll.
 */
package app.lorritec.keyboard;

import decode.ActionLambda;
import decode.DispatchLambda;
import app.listeners.CopyClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * RecyclerView adapter for editing swipe-boost suggestion words.
 *
 * <p>Two view types:
 * <ul>
 *   <li>Header (position 0) - title and help text; tapping the row runs {@code onClearAll}</li>
 *   <li>Word item (position 1+) - shows a word with its frequency and swipe priority, plus delete
 *   and priority buttons</li>
 * </ul>
 *
 * @see BoostLevel
 */
public final class WordSuggestionAdapter extends DictionaryAdapter {

    public final DispatchLambda onRemove;

    public final ActionLambda onPromote;

    public final voice.ActionInvoker onClearAll;

    /**
     * @param onRemove    called when a word's delete button is clicked
     * @param onPromote   called when a word's priority button is clicked
     * @param onClearAll  called when the header row is clicked
     */
    public WordSuggestionAdapter(
            DispatchLambda onRemove,
            ActionLambda onPromote,
            voice.ActionInvoker onClearAll
    ) {
        this.onRemove = onRemove;
        this.onPromote = onPromote;
        this.onClearAll = onClearAll;
    }

    /**
     * An empty words list still gives a count of 1, so the header always shows; three words give
     * 4.
     */
    @Override
    public final int getItemCount() {
        return this.words.size() + 1; // +1 for the static header at position 0
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is the header and 1 a word row; onCreateViewHolder branches on the same numbers,
        // so the two must change together.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        int adapterPosition = holder.b();
        if (adapterPosition == -1) {
            return;
        }

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            View view = headerViewHolder.itemView;
            headerViewHolder.titleView.setText(view.getContext().getString(R.string.suggestions_title));
            headerViewHolder.subtitleView.setText(view.getContext().getString(R.string.suggestions_help));
            // 8 is View.GONE, which hides both buttons of the shared layout so the header shows
            // only its two texts.
            headerViewHolder.firstButton.setVisibility(8);
            headerViewHolder.secondButton.setVisibility(8);
            // Tapping anywhere on the header row goes through a CopyClickListener built with 4 and
            // onClearAll; each bind sets a new listener.
            view.setOnClickListener(new CopyClickListener(4, this.onClearAll));
            return;
        }
        // Past this check only word holders at position 1 or more are bound; any other holder is
        // left untouched.
        if (!(holder instanceof WordViewHolder) || adapterPosition <= 0) {
            return;
        }

        // Skip positions past the end of the word list
        int wordIndex = adapterPosition - 1;
        // With 3 words, position 4 gives index 3, which returns here instead of throwing from get.
        if (wordIndex >= this.words.size()) {
            return;
        }

        WordViewHolder wordViewHolder = (WordViewHolder) holder;
        DictionaryWord word = this.words.get(wordIndex);

        wordViewHolder.titleView.setText(word.getWord());

        // Subtitle: frequency, plus the priority label unless the priority is NORMAL
        String description;
        View rowView = wordViewHolder.itemView;
        if (word.getSwipePriority() == BoostLevel.NORMAL) {
            description = rowView.getContext().getString(R.string.suggestions_priority_frequency_normal, Integer.valueOf(word.getFrequency()));
        } else {
            String stringType = null;
            Context context = rowView.getContext();
            Integer frequency = word.getFrequency();
            Context labelContext = rowView.getContext();
            // Labels follow ordinals 0, 1 and 2, so reordering BoostLevel constants changes which
            // label a level gets; any ordinal above 2 throws NoWhenBranchMatchedException.
            switch (word.getSwipePriority().ordinal()) {
                case 0: stringType = labelContext.getString(R.string.suggestions_priority_type_boosted); break;
                case 1: stringType = labelContext.getString(R.string.suggestions_priority_type_strong); break;
                case 2: stringType = labelContext.getString(R.string.suggestions_priority_type_always); break;
                default: throw new kotlin.NoWhenBranchMatchedException();
            }
            description = context.getString(R.string.suggestions_priority_frequency, frequency, stringType);
        }
        wordViewHolder.subtitleView.setText(description);

        // Wire delete and toggle buttons
        wordViewHolder.firstButton.setVisibility(0);
        wordViewHolder.secondButton.setVisibility(0);
        // Both listeners capture this row's DictionaryWord, with 3 for removal and 1 for
        // promotion, so a tap acts on the word bound most recently.
        wordViewHolder.firstButton.setOnClickListener(new MultiClickListener(this.onRemove, 3, word));
        wordViewHolder.secondButton.setOnClickListener(new PopupClickListener(this.onPromote, 1, word));
        // Clears any row click listener so that only the header row responds to taps on the row
        // itself.
        rowView.setOnClickListener(null);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType 0 gives a HeaderViewHolder and anything else a WordViewHolder; both inflate
        // item_dictionary_word without attaching it, since RecyclerView attaches rows itself.
        if (viewType == 0) {
            return new HeaderViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dictionary_word, viewGroup, false));
        }
        return new WordViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dictionary_word, viewGroup, false));
    }

    /**
     * HeaderViewHolder and WordViewHolder look up the same four views by id; only their class
     * differs, and onBindViewHolder uses that class to tell header rows from word rows.
     */
    public static final class HeaderViewHolder extends ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final Button firstButton;
        public final Button secondButton;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.word_text);
            this.subtitleView = view.findViewById(R.id.word_frequency);
            this.firstButton = view.findViewById(R.id.delete_button);
            this.secondButton = view.findViewById(R.id.toggle_swipe_priority_button);
        }
    }

    public static final class WordViewHolder extends ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;
        public final Button firstButton;
        public final Button secondButton;

        public WordViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.word_text);
            this.subtitleView = view.findViewById(R.id.word_frequency);
            this.firstButton = view.findViewById(R.id.delete_button);
            this.secondButton = view.findViewById(R.id.toggle_swipe_priority_button);
        }
    }
}
