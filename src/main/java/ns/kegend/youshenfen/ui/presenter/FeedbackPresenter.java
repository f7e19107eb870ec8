/*
 * Posts feedback text for the user in GenApplication.sUid and calls the view's success() when the
 * server accepts it. The call runs on an io thread and reports on the main thread; errors go to
 * ThrowableAction, and the view hears nothing from this class in that case.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.FeedbackMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 意见反馈页面对应Presenter
 */
public class FeedbackPresenter extends BasePresenter<FeedbackMvpView> {

    /**
     * Sends the text as the current user's feedback.
     */
    public void feedback(String content) {
        Subscription subscription = AppService.getHttpApi().feedback(GenApplication.sUid, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().success();
                    }
                }, new ThrowableAction());
        // Added to the inherited composite like every request in these presenters.
        mCompositeSubscription.add(subscription);
    }
}
