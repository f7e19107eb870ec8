/*
 * Empty subclass of the template. initLayout returns 0, which the base onCreate passes to
 * setContentView as the layout id.
 */
package ns.kegend.youshenfen.util.test.moban;

/*
 * description：继承的文件
 */
public class TestsActivity extends BaseTestActivity {
    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {

    }

}
