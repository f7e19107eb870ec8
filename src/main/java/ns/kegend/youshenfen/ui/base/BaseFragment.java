/*
 * Gives fragments the same view and presenter setup as BaseActivity, but tied to the lifetime of
 * the view rather than the fragment. Each onCreateView inflates, binds, obtains a fresh presenter
 * and attaches it, and onDestroyView tears all of that down. A fragment that comes back from the
 * back stack therefore goes through the whole cycle again.
 */
package ns.kegend.youshenfen.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import ns.kegend.youshenfen.util.CommonUtil;

/**
 * Base fragment: inflates the layout, binds the views and attaches the presenter (if any), then
 * calls initViews once the view exists; onDestroyView undoes the binding and the attachment.
 */
public abstract class BaseFragment<V extends MvpView, P extends Presenter<V>> extends Fragment {

    protected P mPresenter;

    private Unbinder mUnbinder;

    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mPresenter = obtainPresenter();
        // Attached here, while initViews runs later in onViewCreated, so initViews sees both the
        // bound views and the presenter.
        if (mPresenter != null) {
            mPresenter.attachView(obtainMvpView());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Cancels the presenter's requests before unbinding, so late results do not touch
            // released views.
            mPresenter.detachView();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared here, unlike in BaseActivity, so the next view builds a new dialog with
            // whatever activity is current at that time.
            mProgressDialog = null;
        }
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Shown with the app context, so it also works while the fragment is detached.
     */
    public void showTipMessage(String msg) {
        CommonUtil.showToastTip(msg);
    }

    public void autoProgress(boolean isShow, String msg) {
        if (isShow) {
            if (mProgressDialog == null) {
                // getActivity() is read when the dialog is first created, so the fragment must be
                // attached at that point.
                mProgressDialog = new ProgressDialog(getActivity());
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initViews();

    protected abstract V obtainMvpView();

    protected abstract P obtainPresenter();
}
