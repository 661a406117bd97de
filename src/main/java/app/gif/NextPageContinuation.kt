package app.gif

import app.lorritec.keyboard.gif.GifGridManager

/**
 * Only delegates to fetchPage; no paging state is changed here.
 */
suspend fun nextPage(manager: GifGridManager) {
    manager.fetchPage()
}
