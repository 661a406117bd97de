package gesture

/** What happens to a swipe that the input controller is told of (InputController.onSwipeEvent). */
enum class SwipeEvent {
    /** A swipe over the letters begins. */
    SWIPE_START,
}
