/*
 * Runs the shared setup and teardown for screens built on a view and presenter pair, and gives
 * them a toast and one reusable progress dialog. Subclasses supply the layout id, the view, the
 * presenter and initViews. They also implement onClick from View.OnClickListener.
 */
package ns.kegend.youshenfen.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: sets the layout, binds the views, attaches the presenter (if any), then calls
 * initViews; onDestroy undoes the binding and the attachment.
 */
public abstract class BaseActivity<V extends MvpView, P extends Presenter<V>> extends AppCompatActivity
        implements View.OnClickListener {

    protected P mPresenter;

    private Unbinder mUnbinder;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, since binding looks the views up in it.
        setContentView(getContentViewId());
        mUnbinder = ButterKnife.bind(this);
        mPresenter = obtainPresenter();
        if (mPresenter != null) {
            // The presenter is attached before initViews, so initViews may start requests through
            // mPresenter. obtainPresenter may return null for screens without a presenter.
            mPresenter.attachView(obtainMvpView());
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detaching first cancels pending requests, so no result reaches the views that unbind
            // is about to release.
            mPresenter.detachView();
        }
        if (mProgressDialog != null) {
            // Dismissed so the dialog's window does not outlive the activity.
            mProgressDialog.dismiss();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }

    public void showTipMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void autoProgress(boolean isShow, String msg) {
        if (isShow) {
            // One dialog per activity, created on the first show and then reused; hiding before
            // any show does nothing.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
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
