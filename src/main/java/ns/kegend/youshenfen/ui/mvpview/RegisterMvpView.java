/*
 * Adds success and timer-start callbacks for the registration screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 注册页对应MvpView接口
 */

public interface RegisterMvpView extends MvpView {
    void success();
    void startTimer();
}
