/*
 * Adds a single callback that hands a name string to the screen.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 个人中心对应MvpView接口
 */

public interface MineMvpView extends MvpView {
    void initName(String name);
}
