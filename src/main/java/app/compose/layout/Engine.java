package app.compose.layout;

/** Which intrinsic size a query asks for: the smallest or the largest the content can take. */
public enum Engine {
    Min, Max
}
