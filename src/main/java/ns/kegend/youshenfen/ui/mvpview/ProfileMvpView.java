/*
 * Profile editing callbacks: avatar URL delivery, showing a progress dialog, dismissing a tip, and
 * success.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 资料编辑MvpView接口
 */

public interface ProfileMvpView extends MvpView {
    void setAvatar(String url);
    void showProgressDialog();
    void dismissTip();
    void success();
}
