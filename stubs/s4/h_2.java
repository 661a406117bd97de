// Stand-in for the reorderable library's ReorderableLazyListState (org.burnoutcrew.reorderable.ReorderableLazyListState)
// under its shortened compiled-form name s4.h_2: the real-name ReorderableLazyListState implements it.
package s4;

public interface h_2 {
}
