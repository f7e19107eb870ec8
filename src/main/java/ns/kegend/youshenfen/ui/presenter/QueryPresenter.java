/*
 * Backs a QueryMvpView with four separate loads: a page of questions, a board of users, the
 * current user's tags and the current user's question records. Each load subscribes on io,
 * delivers on the main thread and adds its subscription to the BasePresenter composite. No call
 * depends on another, so they can be made in any order. The last two use GenApplication.sUid as
 * the user.
 */
package ns.kegend.youshenfen.ui.presenter;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Query;
import ns.kegend.youshenfen.model.pojo.QueryRecord;
import ns.kegend.youshenfen.model.pojo.SimpleUser;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.QueryMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QueryPresenter extends BasePresenter<QueryMvpView> {
    /**
     * Pages hold 15 questions at offset page*15, so page 0 asks for the first 15 and page 3 for
     * items 45 to 59. sort is passed through unchanged.
     */
    public void getQuestions(int sort, int page) {
        // This is the only load here with a failure callback of its own: it calls stopRefresh. On
        // success, initList alone is called.
        Subscription subscription = AppService.getHttpApi().getQuestions(sort, page * 15, 15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Query>>() {
                    @Override
                    public void call(List<Query> questions) {
                        getMvpView().initList(questions);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        getMvpView().stopRefresh();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The view receives both the count and the list. The count is simply simpleUsers.size(), so
     * three users arrive as (3, list).
     */
    public void getBoard() {
        Subscription subscription = AppService.getHttpApi().getBoard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<SimpleUser>>() {
                    @Override
                    public void call(List<SimpleUser> simpleUsers) {
                        getMvpView().initBoard(simpleUsers.size(), simpleUsers);

                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * The whole User for GenApplication.sUid is fetched, but only its tags are passed to the view.
     */
    public void getUserTags() {
        Subscription subscription = AppService.getHttpApi().getUserInfo(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        getMvpView().initTags(user.getTags());
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * The current user's records go straight to initUserQues. A failure reaches only the plain
     * ThrowableAction, so the view gets no callback.
     */
    public void getUserQues(){
        Subscription subscription = AppService.getHttpApi().getUserQues(GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<QueryRecord>>() {
                    @Override
                    public void call(List<QueryRecord> record) {
                        getMvpView().initUserQues(record);
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }
}
