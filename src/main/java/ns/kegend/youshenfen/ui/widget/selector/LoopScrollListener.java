/*
 * Callback that a wheel invokes with the index of its newly selected item.
 */
package ns.kegend.youshenfen.ui.widget.selector;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
