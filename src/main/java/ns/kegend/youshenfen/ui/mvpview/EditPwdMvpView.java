/*
 * Screen contract exposing a single success callback beyond the base view methods.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 修改密码 对应MvpView层接口
 */

public interface EditPwdMvpView extends MvpView {
    void success();
}
