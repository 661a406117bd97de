package app.lorritec.keyboard

/** The swipe typing session PredictionController keeps while the cursor follows a swiped word. */
class CursorSyncTask
