/*
 * Adds a success callback and a timer-start hook to the base view.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 忘记密码 对应MvpView接口
 */

public interface ForgetPwdMvpView extends MvpView {
    void success();
    void startTimer();
}
