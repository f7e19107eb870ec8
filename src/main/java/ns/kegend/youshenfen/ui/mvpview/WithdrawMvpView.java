/*
 * Base view plus one success callback for the withdrawal screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 提现对应MvpView接口
 */

public interface WithdrawMvpView extends MvpView {
    void success();
}
