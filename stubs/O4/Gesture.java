package O4;

/**
 * Stand-in for the library class that the first commit calls O4.Gesture (a gesture handed to
 * ViewHolderState.InputHandler.onGesture). Nothing reads its members, so it has none.
 */
public class Gesture {
}
