package app.compose.layout;

/**
 * The scope a draw node (CallbackModifierNode) draws its content in, handed to dispatchEvent. The plain Compose
 * stand-in draws nothing, so callers use no member of it.
 */
public interface GgufHeader {
}
