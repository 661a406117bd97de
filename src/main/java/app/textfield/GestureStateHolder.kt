package app.textfield

/** Holds a text field's gesture state (z.O_2) for the gesture lambdas; ActionInvoker kind 1 makes one. */
class GestureStateHolder(val state: z.O_2)
