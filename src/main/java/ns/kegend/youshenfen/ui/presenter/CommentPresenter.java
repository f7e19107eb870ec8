/*
 * Loads one page of comments for an article and posts new comments, calling the view back on the
 * main thread. getDetail turns the refresh indicator on before the request and off on success or
 * error, then passes the list to initDetail. sendComment reports only success, through
 * sendSuccess. Both add their subscriptions to the composite inherited from BasePresenter.
 */
package ns.kegend.youshenfen.ui.presenter;

import android.util.Log;

import java.util.List;

import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.http.ThrowableAction;
import ns.kegend.youshenfen.model.pojo.Comment;
import ns.kegend.youshenfen.ui.base.BasePresenter;
import ns.kegend.youshenfen.ui.mvpview.CommentMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter<CommentMvpView> {
    public void getDetail(int articleid, int page) {
        getMvpView().setRefresh(true);
        // Page size is 40, so the second argument is page * 40: page 0 passes 0 and page 2 passes
        // 80.
        Subscription s = AppService.getHttpApi().commentList(articleid, page * 40, 40)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Comment>>() {
                    @Override
                    public void call(List<Comment> commentList) {
                        getMvpView().setRefresh(false);
                        Log.d("CommentPresenter",commentList.toString());
                        getMvpView().initDetail(commentList);
                    }
                }, new ThrowableAction() {
                    @Override
                    public void onThrowable() {
                        // The error path clears the refresh indicator so it does not stay on after
                        // a failed load, and the view gets no initDetail call.
                        getMvpView().setRefresh(false);
                    }
                });
        mCompositeSubscription.add(s);
    }

    public void sendComment(int userid,int articleid,String content) {
        Subscription s = AppService.getHttpApi().createComment(userid,articleid,content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Comment>() {
                    @Override
                    public void call(Comment comment) {
                        getMvpView().sendSuccess();
                    }
                }, new ThrowableAction());
        mCompositeSubscription.add(s);
    }
}
