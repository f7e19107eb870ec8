/*
 * View contract for a screen that receives one About object to display.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.model.pojo.About;
import ns.kegend.youshenfen.ui.base.MvpView;

public interface AboutMvpView extends MvpView {
    void initAbout(About about);
}
