/*
 * Template activity whose final onCreate sets the layout from initLayout, then calls initView,
 * then requestData. Subclasses fill in these three steps but cannot override onCreate or change
 * their order, so views from the layout already exist when initView runs. It also holds the
 * default EventBus for subclasses to use.
 */
package ns.kegend.youshenfen.util.test.moban;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ns.kegend.youshenfen.R;

import org.greenrobot.eventbus.EventBus;

/*
 * description：activity模版
 */
public abstract class BaseTestActivity extends AppCompatActivity {

    private int systemBarColor = R.color.colorPrimaryDark;
    protected final EventBus mEventBus = EventBus.getDefault();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        requestData();
    }

    // 获取布局Id
    public abstract int initLayout();

    // 初始化View
    public abstract void initView();

    // 请求数据
    public abstract void requestData();


}
