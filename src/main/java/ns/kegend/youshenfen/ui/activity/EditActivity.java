/*
 * Lets the user enter one text value and returns it to the caller as an activity result. The
 * intent's "status" extra, 1 to 6, picks which profile field the title and hint describe. The same
 * status is sent back with the trimmed text, so the caller knows which field to update. A text
 * watcher keeps the confirm button disabled while the trimmed input is empty.
 */
package ns.kegend.youshenfen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.base.MvpView;
import ns.kegend.youshenfen.ui.base.Presenter;
import ns.kegend.youshenfen.ui.widget.ClearableEditText;
import ns.kegend.youshenfen.util.CommonUtil;

public class EditActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit)
    ClearableEditText edit;
    @BindView(R.id.button)
    Button button;

    /**
     * Field selector read from the launching intent; the initial 1 is overwritten in initViews.
     */
    private int status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected MvpView obtainMvpView() {
        return null;
    }

    @Override
    protected Presenter obtainPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Starts disabled because the field starts empty; the watcher below enables it once text
        // is entered.
        enableBtn(false);
        // Defaults to 0 when the extra is missing. Any value outside 1 to 6 matches no case and
        // leaves the title and hint as the layout defines them.
        status = getIntent().getIntExtra("status", 0);
        switch (status) {
            case 1:
                txtTitle.setText("修改姓名");
                edit.setHint("请输入您的姓名");
                break;
            case 2:
                txtTitle.setText("修改行业");
                edit.setHint("请输入您的行业");
                break;
            case 3:
                txtTitle.setText("修改部门");
                edit.setHint("请输入您的部门");
                break;
            case 4:
                txtTitle.setText("修改职位");
                edit.setHint("请输入您的职位");
                break;
            case 5:
                txtTitle.setText("修改单位名称");
                edit.setHint("请输入您的单位名称");
                break;
            case 6:
                txtTitle.setText("修改昵称");
                edit.setHint("请输入您的昵称");
                break;
        }

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input made only of spaces counts as empty and keeps the button off.
                String info = edit.getText().toString().trim();
                if (!TextUtils.isEmpty(info))
                    enableBtn(true);
                else
                    enableBtn(false);
            }
        });
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String info = edit.getText().toString().trim();
        Intent intent = new Intent();
        // The status travels back with the text; for example, status 6 with the typed text marks a
        // nickname change.
        intent.putExtra("status", status);
        intent.putExtra("info", info);
        setResult(RESULT_OK, intent);
        finish();
        CommonUtil.closeKeyboard(this);
    }

    /**
     * The disabled state is also dimmed to 40% opacity, so the user can see the button is off.
     */
    private void enableBtn(boolean enable) {
        if (enable) {
            button.setEnabled(true);
            button.setAlpha(1.0f);
        } else {
            button.setEnabled(false);
            button.setAlpha(0.4f);
        }
    }
}
