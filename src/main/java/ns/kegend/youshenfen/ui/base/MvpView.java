/*
 * Callbacks a presenter uses to show tips and toggle progress with text.
 */
package ns.kegend.youshenfen.ui.base;

public interface MvpView {
    
    void showTipMessage(String msg);

    void autoProgress(boolean isShow,String msg);
}
