/*
 * A click is forwarded to ChooserBar.dispatch as a Pick of the bound practice item, with the
 * clicked view, a null and 2 passed through unchanged.
 */
package app.listeners;

import android.view.View;

import app.practice.PracticeModel;

public final class ItemClickListener implements View.OnClickListener {
    public final ChooserBar owner;
    public final PracticeModel.Item item;

    public ItemClickListener(ChooserBar owner, PracticeModel.Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ChooserBar.dispatch(owner, new PracticeModel.Chooser.Pick(item), null, view, 2);
    }

}
