package app.lorritec.keyboard;

/**
 * The callback that a ServiceBinding pairs with its ServiceLocator; nothing calls a member of it.
 */
public interface BindingCallback {
}
