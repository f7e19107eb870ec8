/*
 * Loads one question's detail and submits an answer for a QuestionMvpView. Both requests run on
 * the io scheduler, report on the main thread and are kept in the BasePresenter composite. In each
 * one, failure calls stopProgress, while success calls initDetail or success respectively.
 */
package ns.kegend.youshenfen.ui.presenter;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.AnswerIndex;
import ns.kegend.youshenfen.model.pojo.QueryDetail;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.QuestionMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QuestionPresenter extends BasePresenter<QuestionMvpView> {
    public void getDetail(int id) {
        // The current user id from GenApplication.sUid is sent along with the question id.
        Subscription subscription = AppService.getHttpApi().getQueryDetail(id, GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<QueryDetail>() {
                    @Override
                    public void call(QueryDetail detail) {
                        getMvpView().initDetail(detail);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        getMvpView().stopProgress();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The answer request yields Void, so a success carries no data and only triggers success().
     * stopProgress is called here only on failure.
     */
    public void answer(int id, AnswerIndex answerIndex) {
        Subscription subscription = AppService.getHttpApi().answer(id, answerIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().success();
                    }
                }, new ThrowableAction(){
                    @Override
                    public void onThrowable() {
                        getMvpView().stopProgress();
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
