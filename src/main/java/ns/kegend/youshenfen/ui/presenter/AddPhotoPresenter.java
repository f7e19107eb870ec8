/*
 * Uploads a local image in two steps: a request fetches a Qiniu upload token and domain, then the
 * Qiniu UploadManager sends the file and a URL built from domain and key goes back to the view
 * together with the caller's position. Only the token request subscription is tracked in
 * mCompositeSubscription from the base presenter; the upload itself is not. addCard separately
 * saves a card record of a type for the current user with an image URL, then reports success and
 * hides progress.
 */
package ns.kegend.youshenfen.ui.presenter;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.HttpErrorHelper;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.QnToken;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.AddPhotoMvpView;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddPhotoPresenter extends BasePresenter<AddPhotoMvpView> {

    /**
     * position is not used in the request; it is carried through both steps and handed back in
     * uploadMorePic.
     */
    public void tokenAndUpload(final String path, final int position) {
        // The token request runs on an io thread and its callbacks on the main thread, so the
        // upload below is started from the main thread.
        Subscription subscription = AppService.getHttpApi()
                .fetchQnToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QnToken>() {
                    @Override
                    public void call(QnToken qnToken) {
                        // Token and domain come from the same response; the domain is only needed
                        // later to build the URL once the upload finishes.
                        uploadImage(path, qnToken.getDomain(), qnToken.getToken(), position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // If parsing the error or reading its message throws, a generic
                        // service-error tip is shown instead; a null message shows no tip at all.
                        try {
                            // 弹出提示之前先去掉progress dialog
                            getMvpView().dismissProgress();
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (info != null) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void uploadImage(final String path, final String domain, final String token, final int position) {
        // The key is a fixed prefix plus the current millisecond time, so a time value of
        // 1700000000000 gives youshenfen/1700000000000.jpg.
        String picKey = "youshenfen/" + System.currentTimeMillis() + ".jpg";
        UploadManager uploadManager = new UploadManager();

        // The trailing null passes no extra upload options to the SDK.
        uploadManager.put(path, picKey, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Any status other than 200 counts as failure: progress is hidden, a
                        // failure tip is shown, and uploadMorePic is never called.
                        if (info.statusCode != 200) {
                            getMvpView().dismissProgress();
                            getMvpView().showTipMessage("图片上传失败");
                            return;
                        }
                        // The URL joins the token's domain and the key the SDK reports, so domain
                        // d and key youshenfen/123.jpg give d/youshenfen/123.jpg.
                        String url = domain + "/" + key;
                        Log.d("respectable ", "avatar url :" + url);
                        getMvpView().uploadMorePic(url, position);
                    }
                }, null);
    }

    /**
     * Saves a card of the given type for GenApplication.sUid pointing at url; on success the view
     * hears success before progress is hidden, while on failure the overridden onThrowable only
     * hides progress and does not call the superclass version.
     */
    public void addCard(int type, String url) {
        Subscription subscription = AppService.getHttpApi()
                .uploadCard(type, GenApplication.sUid, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().success();
                        getMvpView().dismissProgress();
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        getMvpView().dismissProgress();
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
