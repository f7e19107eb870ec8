/*
 * Keeps the attached view and collects request subscriptions in one CompositeSubscription.
 * Subclasses add each request to it and reach the view through getMvpView, which returns null
 * after detaching.
 */
package ns.kegend.youshenfen.ui.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the requests started for it; detaching cancels those requests.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private V mMvpView;

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    /**
     * Cancels the pending requests; the presenter can be attached again.
     */
    @Override
    public void detachView() {
        // clear, unlike unsubscribe, leaves the composite usable for later adds.
        mCompositeSubscription.clear();
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
