package app.lorritec.keyboard;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chips of the suggestion strip: the words shown, each word's alternate (shown in place on a
 * long press) and details, and the press that is under way on a chip.
 */
public class SuggestionStripView extends LinearLayout {
    /** The words shown, one chip each. */
    public final ArrayList<String> suggestions = new ArrayList<>();
    /** Each word's alternate (its other form), or null. */
    private final ArrayList<String> alternates = new ArrayList<>();
    private final ArrayList<SuggestionDetails> details = new ArrayList<>();

    /** Told of a long press that no alternate took; null leaves it to {@link #handleLongPress}. */
    public LongPressListener longPressListener;

    /** Who is told the word picked on the strip (the keyboard service). */
    public interface ClipboardLambda {
        void onSuggestionSelected(String word);
    }

    public ClipboardLambda listener;

    /** The strip whose picked word is being handed to its listener ({@link SuggestionClickListener}), else null. */
    public static SuggestionStripView activeView;

    /** Counts the sets of words shown; a pending cancel runs only while its token is still current. */
    public int token;
    public int pendingToken = -1;
    public SwipeCancelAction pendingCancel;

    /** The highlight drawn over a tapped chip. */
    public final CandidateRefresher refresher = new CandidateRefresher(this);

    /** Whether a tapped chip's highlight shows no label. */
    public boolean suppressRaw;

    /** The theme's colours, when the strip is drawn in them. */
    public AppFonts fonts;

    private int backgroundColor;

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
    public int longPressedIndex = -1;
    public String longPressedWord;

    /** The chip under the finger, the pointer on it, and whether the finger moved off its spot. */
    public View pressedView;
    public int pressedPointerId = -1;
    public PressState pressState;

    /** One chip's place on the strip. */
    public static final class SuggestionItem {
        public final int index;

        public SuggestionItem(int index) {
            this.index = index;
        }
    }

    /** A press on a chip; timestamp is 0 until the finger moves off its spot. */
    public static final class PressState {
        public final View view;
        public long timestamp;

        public PressState(View view) {
            this.view = view;
        }
    }

    /** Who is told of a long press on a chip; see {@link SuggestionLongPressHandler}. */
    public interface LongPressListener {
    }

    public SuggestionStripView(Context context) {
        super(context);
    }

    /** Shows [words], each with its alternate and details (the lists may be shorter). */
    public void setChips(List<String> words, List<String> alternateWords, List<SuggestionDetails> wordDetails) {
        token++;
        suggestions.clear();
        alternates.clear();
        details.clear();
        for (int i = 0; i < words.size(); i++) {
            suggestions.add(words.get(i));
            alternates.add(alternateWords != null && i < alternateWords.size() ? alternateWords.get(i) : null);
            details.add(wordDetails != null && i < wordDetails.size() ? wordDetails.get(i) : null);
        }
    }

    /** Whether the chip still shows [word], so a tap or long press on it may act. */
    public boolean acceptSuggestion(View chip, Object word, boolean shown, boolean tap) {
        if (!(word instanceof String) || ((String) word).isEmpty() || chip.getParent() != this) return false;
        return !shown || !(chip instanceof TextView) || word.equals(((TextView) chip).getText().toString());
    }

    public String alternateAt(int index) {
        return index >= 0 && index < alternates.size() ? alternates.get(index) : null;
    }

    public SuggestionDetails detailsAt(int index) {
        return index >= 0 && index < details.size() ? details.get(index) : null;
    }

    /** Whether the strip is between two sets of words (a chip is missing for a word). */
    public boolean isBusy() {
        return getChildCount() < suggestions.size();
    }

    public boolean canShowAlternate(View chip, int index) {
        return chip instanceof TextView && alternateAt(index) != null && !alternateAt(index).equals(suggestions.get(index));
    }

    /** Puts [alternate] in the chip of [word]; a second long press brings the word back. */
    public boolean showAlternate(TextView chip, int index, String word, String alternate) {
        if (index >= suggestions.size() || !word.equals(suggestions.get(index))) return false;
        suggestions.set(index, alternate);
        alternates.set(index, word);
        chip.setText(alternate);
        chip.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }

    /** The strip's own long press, without a listener: it only signals the press. */
    public boolean handleLongPress(View chip, int index) {
        return chip.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /** Follows the press on a chip: which chip, which pointer, and when it left its spot. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = null;
                for (int i = 0; i < getChildCount(); i++) {
                    View c = getChildAt(i);
                    if (ev.getX() >= c.getLeft() && ev.getX() < c.getRight()) pressedView = c;
                }
                pressedPointerId = ev.getPointerId(0);
                pressState = new PressState(pressedView);
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressState != null && pressState.timestamp == 0L
                        && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    pressState.timestamp = ev.getEventTime();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedView = null;
                pressedPointerId = -1;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float downX;
}
