/*
 * Base view plus one no-argument success callback, and nothing else.
 */
package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 意见反馈页面对应MvpView接口
 */

public interface FeedbackMvpView extends MvpView {
    void success();
}
