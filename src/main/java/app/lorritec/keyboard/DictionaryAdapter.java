package app.lorritec.keyboard;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the adapters that list dictionary words in rows: the words shown, one row each (subclasses read the
 * list as {@code items} or {@code words}, one list under both names).
 */
public abstract class DictionaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<DictionaryWord> items = new ArrayList<>();
    protected final List<DictionaryWord> words = items;

    @Override
    public int getItemCount() {
        return items.size();
    }
}
