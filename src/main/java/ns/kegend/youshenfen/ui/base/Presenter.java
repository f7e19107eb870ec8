/*
 * Lifecycle contract letting a presenter hold one view type and release it.
 */
package ns.kegend.youshenfen.ui.base;

/**
 * 绑定及解绑View
 */
public interface Presenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

}
