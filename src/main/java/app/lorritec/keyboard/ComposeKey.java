/*
 * Looks up compose sequences in a trie packed into the parallel states and edges arrays of
 * ComposeKeyData. One character advances one node, a string is fed one character at a time, and a
 * KeyValue is routed by its kind. Each step gives one of four results: a pending compose key that
 * carries the next node, a final character, a named key, or null when nothing matches.
 */
package app.lorritec.keyboard;

import java.util.Arrays;

public final class ComposeKey {
    public static final int $stable = 0;
    public static final ComposeKey INSTANCE = new ComposeKey();

    private ComposeKey() {
    }

    /**
     * Only Char and String actions are looked up; every other kind gives null.
     */
    public static final KeyValue apply(int state, KeyValue action) {
        KeyValue keyValueApply;
        KeyValue.Kind kind = action.getKind();
        switch (kind) {
            case Char:
                keyValueApply = apply(state, action.getChar());
                break;
            case String:
                keyValueApply = apply(state, action.getString());
                break;
            default:
                return null;
        }
        return keyValueApply;
    }

    public static final KeyValue apply(int state, char key) {
        KeyValue keyValueMakeComposePending;
        int[] edges = ComposeKeyData.INSTANCE.getEdges();
        char[] states = ComposeKeyData.INSTANCE.getStates();
        // The sorted child keys of node state sit at indices state+1 up to state+edges[state],
        // exclusive; e.g. edges[0]=4 searches indices 1 to 3 of node 0, and a negative result
        // means key is not a child.
        int iBinarySearch = Arrays.binarySearch(states, state + 1, state + edges[state], key);
        if (iBinarySearch < 0) {
            return null;
        }
        int nextState = edges[iBinarySearch];
        char stateChar = states[nextState];
        // A zero header marks an inner node, so the returned pending key keeps nextState for the
        // next step.
        if (stateChar == 0) {
            keyValueMakeComposePending = KeyValue.Companion.makeComposePending(String.valueOf(key), nextState, 0);
        } else if (stateChar != 65535) {
            keyValueMakeComposePending = KeyValue.Companion.makeCharKey(stateChar);
        } else {
            // 0xFFFF marks a state whose result is a named key stored after it
            keyValueMakeComposePending = KeyValue.Companion.getKeyByName(new String(states, nextState + 1, edges[nextState] - 1));
        }
        return keyValueMakeComposePending;
    }

    public static final KeyValue apply(int state, String str) {
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        // Each character except the last must give a pending key, whose state seeds the next step;
        // e.g. for "ab", 'b' is looked up from the node that 'a' reached, and its result is
        // returned whatever its kind.
        while (index < length) {
            KeyValue keyValueApply = apply(state, str.charAt(index));
            if (keyValueApply == null) {
                return null;
            }
            if (index >= length - 1) {
                return keyValueApply;
            }
            if (keyValueApply.getKind() != KeyValue.Kind.Compose_pending) {
                return null;
            }
            state = keyValueApply.getPendingCompose();
            index++;
        }
        return null;
    }
}
