package app.lorritec.keyboard

/** An item of the clipboard history list that an item action ([ClipboardHistoryView.handleItemAction]) is run on. */
class ClipboardHistoryItem
