/*
 * View contract for a screen that receives one Download object to display.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.Download;
import ns.kegend.youshenfen.ui.base.MvpView;

public interface DownloadMvpView extends MvpView {
    void initDownload(Download download);
}
