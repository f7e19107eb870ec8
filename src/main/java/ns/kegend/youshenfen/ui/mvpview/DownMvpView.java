/*
 * Screen callbacks for the downline list: refresh flag toggling and delivery of fetched users.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 下线 对应mvpView接口
 */

public interface DownMvpView extends MvpView {
    void setRefresh(boolean refresh);
    void initDownLine(List<User> list);
}
