// Stands in for the outcome that kotlinx.collections.immutable's set builder operations report (PersistentSetBuilder's
// addElement and mutateWith) under the renamed name result.PersistentResult. Members only as the callers use them.
package result;

public interface PersistentResult {
}
