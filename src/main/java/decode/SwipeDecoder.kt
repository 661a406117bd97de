package decode

/** The neural swipe decoder PredictionController holds while a keyboard session runs. */
class SwipeDecoder
