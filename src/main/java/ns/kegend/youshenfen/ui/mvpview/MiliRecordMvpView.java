/*
 * Screen callbacks for a list of MiliDetail records, plus a setter for the refresh indicator.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 米粒记录 对应MvpView接口
 */

public interface MiliRecordMvpView extends MvpView {
    void setRefresh(boolean refresh);
    void initDetail(List<MiliDetail> list);
}
