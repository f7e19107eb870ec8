/*
 * Extends the base view with a lone, argument-free success notification.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 商品兑换对应MvpView层接口
 */

public interface ExchangeMvpView extends MvpView {
    void success();
}
