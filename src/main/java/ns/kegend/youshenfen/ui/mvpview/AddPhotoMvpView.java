package ns.kegend.youshenfen.ui.mvpview;

import ns.kegend.youshenfen.ui.base.MvpView;

/**
 * 拍照时请求七牛token接口后对应的MvpView接口
 */

public interface AddPhotoMvpView extends MvpView {
    /**
     * Called on both success and failure, so the progress shown for an upload is always closed.
     */
    void dismissProgress();
    void success();
    /**
     * Receives the uploaded image URL and the same position that was passed to tokenAndUpload.
     */
    void uploadMorePic(String url, int position);
}
