/*
 * Spinner adapter over a list of strings that recolours the rows ArrayAdapter builds, using the
 * text colour and arrow drawable held by a DictionaryManagerActivity. The closed spinner view also
 * gets the arrow at its end and the given padding. Drop-down rows only get the text colour.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class ColoredSpinnerAdapter extends ArrayAdapter<String> {
    public final DictionaryManagerActivity activity;
    public final int drawablePadding;

    public ColoredSpinnerAdapter(DictionaryManagerActivity activity, ArrayList list, int drawablePadding) {
        super(activity, android.R.layout.simple_spinner_item, list);
        this.activity = activity;
        this.drawablePadding = drawablePadding;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // A row that is not a TextView is returned unchanged, because colour and drawables can
        // only be set on a TextView.
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            // The colour is read from the activity on every call, so rows built after
            // spinnerTextColor changes use the new value.
            text.setTextColor(activity.spinnerTextColor);
        }
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            DictionaryManagerActivity activity = this.activity;
            text.setTextColor(activity.spinnerTextColor);
            // Relative placement puts the arrow on the end side: the right in left-to-right
            // layouts and the left in right-to-left ones. The start, top and bottom drawables are
            // cleared.
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, activity.spinnerArrow, null);
            text.setCompoundDrawablePadding(drawablePadding);
        }
        return view;
    }
}
