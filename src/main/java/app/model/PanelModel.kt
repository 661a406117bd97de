package app.model

/** What a panel screen (app.lorritec.keyboard.PanelScreen) shows: its [title]. */
class PanelModel(val title: String)
