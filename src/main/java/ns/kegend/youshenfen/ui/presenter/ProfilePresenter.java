/*
 * Edits the signed-in user's profile and uploads a new avatar image. updateProfile sends the
 * fields of a User for GenApplication.sUid and, on success, caches the server's copy.
 * tokenAndUpload first fetches an upload domain and token from the HTTP API. uploadImage then puts
 * the file with the Qiniu UploadManager and hands the resulting URL to the view through setAvatar.
 * updateProfile reads the avatar from whatever User it is given.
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
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.ProfileMvpView;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BasePresenter<ProfileMvpView> {
    public void updateProfile(User user) {
        // The progress dialog opened here is closed with dismissTip in both the success and the
        // failure callbacks.
        getMvpView().showProgressDialog();
        // The user id comes from GenApplication.sUid, not from the User argument. Twelve User
        // fields are sent as they are, in the order the API method takes them.
        Subscription subscription = AppService.getHttpApi().updateProfile(
                GenApplication.sUid, user.getName(), user.getNickname(), user.getAvatar(),
                user.getGender(), user.getBirthday(), user.getProvince(), user.getCity(), user.getArea(),
                user.getIndustry(), user.getCompany(), user.getDepartment(), user.getPosition())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User savedUser) {
                        getMvpView().dismissTip();
                        getMvpView().success();
                        // Caches the User returned by the server, not the one passed in.
                        ModelHelper.cacheUser(savedUser);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        getMvpView().dismissTip();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Only the token fetch is an Rx request; on success uploadImage runs on the main thread with
     * the domain and token from the QnToken. No progress is shown here, but the failure path still
     * calls dismissTip.
     */
    public void tokenAndUpload(final String imagePath) {
        Subscription subscription = AppService.getHttpApi().fetchQnToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QnToken>() {
                    @Override
                    public void call(QnToken qnToken) {
                        uploadImage(imagePath, qnToken.getDomain(), qnToken.getToken());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The message parsed by HttpErrorHelper is shown only when it is non-null.
                        // Any exception inside this block, for example while parsing the
                        // throwable, falls back to the fixed "服务异常" tip.
                        try {
                            getMvpView().dismissTip();
                            String s = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (s != null) {
                                getMvpView().showTipMessage(s);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void uploadImage(String path, final String domain, String token) {
        // The object key is a fixed folder prefix plus the current time in milliseconds. At a time
        // of 12345 it would be "youshenfen/12345.jpg".
        String key = "youshenfen/" + System.currentTimeMillis() + ".jpg";
        UploadManager uploadManager = new UploadManager();
        // A new UploadManager is built for each upload, and the trailing null passes no upload
        // options.
        uploadManager.put(path, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Any status other than 200 shows the upload-failure tip and returns, so
                        // setAvatar is reached only after a 200 response.
                        if (info.statusCode != 200) {
                            getMvpView().showTipMessage("图片上传失败");
                            return;
                        }
                        // The URL joins the token's domain and the key reported back to the
                        // handler with a slash. For domain "d" and key "youshenfen/12345.jpg" it
                        // gives "d/youshenfen/12345.jpg".
                        String uri = domain + "/" + key;
                        Log.d("respectable ", "avatar url :" + uri);
                        getMvpView().setAvatar(uri);
                    }
                }, null);
    }
}
