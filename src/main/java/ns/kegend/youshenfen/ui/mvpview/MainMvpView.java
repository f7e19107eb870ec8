package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * MainActivity对应MvpView接口
 */

public interface MainMvpView extends MvpView {
}
