/*
 * Runnable that refreshes an emoji grid. Kind 0 refreshes its layout and any other kind refreshes
 * its content.
 */
package app.lorritec.keyboard;

public final class EmojiGridRunnable implements Runnable {
    public final int kind;
    public final EmojiGridView grid;

    public EmojiGridRunnable(EmojiGridView emojiGridView, int i) {
        kind = i;
        this.grid = emojiGridView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EmojiGridView.refreshLayout(grid);
                break;
            default:
                EmojiGridView.refreshContent(grid);
                break;
        }
    }
}
