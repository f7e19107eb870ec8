/*
 * View contract for a list screen that receives MiliDetail entries and toggles a refresh
 * indicator.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.ui.base.MvpView;

public interface WithDrawListMvpView extends MvpView {
    void initDetail(List<MiliDetail> miliDetailList);
    void setRefresh(boolean refresh);
}
