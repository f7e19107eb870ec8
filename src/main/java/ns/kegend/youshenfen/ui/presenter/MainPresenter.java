/*
 * Binds MainMvpView to BasePresenter without adding any requests or methods.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.MainMvpView;

public class MainPresenter extends BasePresenter<MainMvpView> {
}
