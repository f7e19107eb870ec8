/*
 * LoginPresenter calls success here only after caching the logged-in user.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 登录页对应MvpView接口
 */

public interface LoginMvpView extends MvpView {
    void success();
}
