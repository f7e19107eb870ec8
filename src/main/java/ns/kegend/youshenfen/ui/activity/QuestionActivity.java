/*
 * Shows one questionnaire and submits the user's answers. initViews reads the id from the intent
 * and asks the presenter for the detail. initDetail then fills the header, tags, HTML body,
 * deadline countdown and question list, and stores the accessible and available codes. A confirm
 * tap checks the profile and those codes again, then turns the selection state of the shared
 * Question objects into Answer objects for the presenter; success closes the screen. The questions
 * list instance is shared with QuestionAdapter, so it is refilled in place and never reassigned.
 */
package ns.kegend.youshenfen.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.GenApplication;
import ns.kegend.youshenfen.model.pojo.Answer;
import ns.kegend.youshenfen.model.pojo.AnswerIndex;
import ns.kegend.youshenfen.model.pojo.QueryDetail;
import ns.kegend.youshenfen.model.pojo.Question;
import ns.kegend.youshenfen.model.pojo.Selection;
import ns.kegend.youshenfen.model.pojo.Tag;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.adapter.QuestionAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.QuestionMvpView;
import ns.kegend.youshenfen.ui.presenter.QuestionPresenter;
import ns.kegend.youshenfen.util.CommonUtil;
import ns.kegend.youshenfen.util.DateFormatter;

/**
 * Serves as its own MVP view: obtainMvpView returns this, so the presenter's initDetail,
 * stopProgress and success callbacks all run on this activity.
 */
public class QuestionActivity extends BaseActivity<QuestionMvpView, QuestionPresenter> implements QuestionMvpView {
    // 用户信息
    User user;

    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.txt_dead)
    TextView txtDead;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.txt_day)
    TextView txtDay;
    @BindView(R.id.txt_hour)
    TextView txtHour;
    @BindView(R.id.txt_minute)
    TextView txtMinute;
    @BindView(R.id.txt_second)
    TextView txtSecond;

    @BindView(R.id.txt_company)
    TextView txtCompany;
    @BindView(R.id.txt_name)
    TextView txtName;

    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_read_num)
    TextView txtReadNum;

    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.tag)
    TagFlowLayout tagFlowLayout;
    /**
     * Titles taken from the detail's tags, rebuilt on each initDetail; the TagAdapter reads them
     * back by position from this same list.
     */
    private List<String> tags = new ArrayList<>();

    @BindView(R.id.recycler)
    RecyclerView recycler;
    private QuestionAdapter questionAdapter;

    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Filled from the intent extra "id" in initViews and passed unchanged to both getDetail and
     * answer.
     */
    private int questionId = 0;

    /**
     * Held by the adapter too, so changes must go through clear/addAll followed by
     * notifyDataSetChanged rather than a new list.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * One dialog reused for every eligibility message; the text is replaced with setMessage before
     * each show.
     */
    AlertDialog alertDialog;
    /**
     * The positive button, labelled cancel, only dismisses; the negative button, labelled confirm,
     * finishes the activity.
     */
    AlertDialog quitDialog;

    Handler handler = new Handler();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_question;
    }

    /**
     * Codes from the detail: accessible 2 means already answered and 0 means not eligible;
     * available 2 means expired and 0 means not answerable. Any other pair allows submission. Both
     * start at 0, so a confirm tap before the detail arrives shows the not-eligible message.
     */
    private int accessible = 0;
    private int available = 0;

    private boolean isShow = true;// 向下滚动时标题栏切换为问卷标题
    private String category = "";
    private String title = "";

    @Override
    protected void initViews() {
        txtTitle.setText("调查详情");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getExtras() must be non-null here or this throws; a missing "id" key yields 0.
        questionId = getIntent().getExtras().getInt("id");

        questionAdapter = new QuestionAdapter(this, questions);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(questionAdapter);

        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference is a downward scroll, and isShow makes the title switch
                // run once per change of direction. An upward scroll only resets the flag and does
                // not change the title text.
                if (scrollY - oldScrollY > 0 && isShow) {
                    isShow = false;
                    txtTitle.setText(title);
                } else if (scrollY - oldScrollY < 0 && !isShow) {
                    isShow = true;
                }
            }
        });

        // The dialog stays up until initDetail or stopProgress dismisses it.
        showProgressDialog();
        mPresenter.getDetail(questionId);

        // Confirm is the only view given this activity as its click listener here, so onClick
        // handles submission only.
        confirm.setOnClickListener(this);

        alertDialog = new AlertDialog.Builder(this).
                setCancelable(true).
                setMessage("尊敬的用户，您暂不符合条件，无法填写本问卷！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).create();

        quitDialog = new AlertDialog.Builder(this).
                setCancelable(true).
                setMessage("确定退出，不再继续作答？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitDialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();


        // If any of the six profile fields is empty, ProfileActivity opens on top without
        // finishing this screen. onClick repeats the check, so submission stays blocked until the
        // profile is complete.
        user = ModelHelper.fetchUser();

        if (TextUtils.isEmpty(user.getName()) || TextUtils.isEmpty(user.getArea())
                || TextUtils.isEmpty(user.getCompany()) || TextUtils.isEmpty(user.getDepartment())
                || TextUtils.isEmpty(user.getIndustry()) || TextUtils.isEmpty(user.getPosition())) {
            showTipMessage("请完善个人信息");
            startActivity(new Intent(this, ProfileActivity.class));
        }
    }

    @Override
    protected QuestionMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected QuestionPresenter obtainPresenter() {
        mPresenter = new QuestionPresenter();
        return mPresenter;
    }

    /**
     * Gets the user again rather than reusing the field, so edits made in ProfileActivity since
     * initViews are taken into account.
     */
    @Override
    public void onClick(View v) {
        user = ModelHelper.fetchUser();

        if (TextUtils.isEmpty(user.getName()) || TextUtils.isEmpty(user.getArea())
                || TextUtils.isEmpty(user.getCompany()) || TextUtils.isEmpty(user.getDepartment())
                || TextUtils.isEmpty(user.getIndustry()) || TextUtils.isEmpty(user.getPosition())) {
            showTipMessage("请完善个人信息");
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            // The checks run in the same order as in initDetail: answered or ineligible first,
            // then expired or closed. Only when none matches are the answers collected.
            if (accessible == 2) {
                alertDialog.setMessage("尊敬的用户，您已作答过本问卷！");
                alertDialog.show();
            } else if (accessible == 0) {
                alertDialog.setMessage("尊敬的用户，您不符合答题条件！");
                alertDialog.show();
            } else if (available == 2) {
                alertDialog.setMessage("尊敬的用户，本问卷已过期！");
                alertDialog.show();
            } else if (available == 0) {
                alertDialog.setMessage("尊敬的用户，本问卷不能做答");
                alertDialog.show();
            } else {

                // Counts questions from 0 for the tip; an unanswered third question gives index 2
                // and the message "问题 3 未作答".
                int index = 0;
                List<Answer> answers = new ArrayList<>();

                for (Question question : questions) {
                    boolean hasAnswer = false;
                    // Types 0 and 1 are handled alike: each selected Selection becomes its own
                    // Answer, so three ticks give three Answers. Type 2 is a text answer held in
                    // the first selection's extra. Other types add nothing but still advance
                    // index.
                    switch (question.getType()) {
                        case 0:
                            for (Selection selection : question.getSelections()) {
                                if (selection.isSelect()) {
                                    Answer answer = new Answer();
                                    answer.setQuestionId(question.getId());
                                    answer.setSelectionId(selection.getId());
                                    answer.setExtra(null);
                                    hasAnswer = true;
                                    answers.add(answer);
                                }
                            }
                            if (!hasAnswer) {
                                showTipMessage("问题 " + (index + 1) + " 未作答");
                                // On the first unanswered question the method returns, and the
                                // answers gathered so far are dropped without being sent.
                                scrollToBottom();
                                return;
                            }
                            break;
                        case 1:
                            for (Selection selection : question.getSelections()) {
                                if (selection.isSelect()) {
                                    hasAnswer = true;
                                    Answer answer = new Answer();
                                    answer.setQuestionId(question.getId());
                                    answer.setSelectionId(selection.getId());
                                    answer.setExtra(null);
                                    answers.add(answer);
                                }
                            }
                            if (!hasAnswer) {
                                showTipMessage("问题 " + (index + 1) + " 未作答");
                                scrollToBottom();
                                return;
                            }
                            break;
                        case 2:
                            // Needs at least one selection, since get(0) throws on an empty list.
                            if (TextUtils.isEmpty(question.getSelections().get(0).getExtra())) {
                                showTipMessage("问题 " + (index + 1) + " 未作答");
                                scrollToBottom();
                                return;
                            }
                            Answer answer = new Answer();
                            answer.setQuestionId(question.getId());
                            answer.setSelectionId(question.getSelections().get(0).getId());
                            answer.setExtra(question.getSelections().get(0).getExtra());
                            answers.add(answer);
                            break;
                    }
                    ++index;
                }

                // Wraps the answers with the app-wide user id; the questionnaire id goes to the
                // presenter as a separate argument.
                AnswerIndex answerIndex = new AnswerIndex();
                answerIndex.setUserId(GenApplication.sUid);
                answerIndex.setAnswers(answers);

                mPresenter.answer(questionId, answerIndex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick from writing to the views of a destroyed activity.
        if (mTimer != null)
            mTimer.cancel();
    }

    private CountDownTimer mTimer;

    @Override
    public void initDetail(QueryDetail queryDetail) {
        dismissProgressDialog();

        tags.clear();
        // With no tags, the tag row is removed from llContent outright instead of hidden, so a
        // later call cannot bring it back.
        if (queryDetail.getTags().size() > 0) {
            for (int i = 0; i < queryDetail.getTags().size(); ++i) {
                tags.add(queryDetail.getTags().get(i).getTitle());
            }
            tagFlowLayout.setAdapter(new TagAdapter(tags) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    TextView tv = (TextView) LayoutInflater.from(QuestionActivity.this).inflate(R.layout.item_tag, tagFlowLayout, false);
                    tv.setText(tags.get(position));
                    return tv;
                }
            });
        } else {
            llContent.removeView(llTag);
        }
        // Deadline and current time are both epoch milliseconds; a countdown runs only while the
        // deadline lies ahead.
        if(queryDetail.getDeadLine() > System.currentTimeMillis()){
            txtDead.setVisibility(View.INVISIBLE);
            llTime.setVisibility(View.VISIBLE);
            // Counts the remaining milliseconds down, ticking every 1000 ms.
            mTimer = new CountDownTimer(queryDetail.getDeadLine() - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //秒
                    long sec = millisUntilFinished / 1000;

                    // Splits seconds into days, hours, minutes and seconds. For 93,784,000 ms, sec
                    // is 93784, giving day 1, hour (93784-86400)/3600 = 2, minute (7384-7200)/60 =
                    // 3 and second 184-180 = 4, shown as 01 02 03 04.
                    int day = (int) ((sec) / (24 * 3600));
                    int hour = (int) ((sec - (day*24*3600)) / 3600);
                    int minute = (int) ((sec - (day*24*3600) - (hour*3600)) / 60);
                    int second = (int) (sec - (day*24*3600) - (hour*3600) - (minute*60));

                    txtDay.setText(CommonUtil.getTwoTime(day));
                    txtHour.setText(CommonUtil.getTwoTime(hour));
                    txtMinute.setText(CommonUtil.getTwoTime(minute));
                    txtSecond.setText(CommonUtil.getTwoTime(second));
                }

                @Override
                public void onFinish() {
                    // Zeroes the display once the time runs out; the last onTick can stop short of
                    // 00.
                    txtDay.setText("00");
                    txtHour.setText("00");
                    txtMinute.setText("00");
                    txtSecond.setText("00");
                }
            };
            //启动
            mTimer.start();
        }else{
            // The deadline has passed: the countdown row is hidden, and any timer left from an
            // earlier initDetail is cancelled.
            txtDead.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.INVISIBLE);
            if(mTimer != null){
                mTimer.cancel();
            }
        }

        txtCompany.setText(queryDetail.getPublisher());
        txtName.setText(queryDetail.getTitle());

        WebView wView = findViewById(R.id.txt_html_content);
        String con = queryDetail.getContent();
        // The viewport tag makes the page follow the device width. The literal, case-sensitive
        // replace adds inline sizing to each "<img" so images shrink to at most 80% width and keep
        // their aspect ratio.
        con = "<meta name=\"viewport\" content=\"width=device-width\" >" + con;
        con = con.replace("<img", "<img style=\"height:auto;max-width:80%;\"");
        wView.loadDataWithBaseURL(null, con, "text/html", "UTF-8", null);

        int num = queryDetail.getCoin();
        String type;
        // Type 1 is labelled a promotion activity; any other value is labelled market research.
        if (queryDetail.getType() == 1)
            type = "推广活动";
        else
            type = "市场调研";
        txtTitle.setText(type);
        category = type;
        title = queryDetail.getTitle();
        // Renders the short creation time, the type label and the coin count, with only the count
        // in red (#d43d3d), followed by the coin unit.
        txtTime.setText(Html.fromHtml(DateFormatter.getShortTime(queryDetail.getCreatedTime()) + "    " + type + "    " + "<font color='#d43d3d'>" + num + "</font>米粒"));
        txtReadNum.setText(String.valueOf(queryDetail.getReadNum()));

        // Refilled in place so the adapter sees the same list instance.
        questions.clear();
        questions.addAll(queryDetail.getQuestions());
        questionAdapter.notifyDataSetChanged();

        // Kept so onClick can apply the same checks without reloading.
        accessible = queryDetail.getAccessible();
        available = queryDetail.getAvailable();

        // Warns as soon as the detail loads, with the same order and messages that onClick uses.
        if (queryDetail.getAccessible() == 2) {
            alertDialog.setMessage("尊敬的用户，您已作答过本问卷！");
            alertDialog.show();
        } else if (queryDetail.getAccessible() == 0) {
            alertDialog.setMessage("尊敬的用户，您不符合答题条件！");
            alertDialog.show();
        } else if (queryDetail.getAvailable() == 2) {
            alertDialog.setMessage("尊敬的用户，本问卷已过期！");
            alertDialog.show();
        } else if (queryDetail.getAvailable() == 0) {
            alertDialog.setMessage("尊敬的用户，本问卷不能做答");
            alertDialog.show();
        }
    }

    @Override
    public void stopProgress() {
        dismissProgressDialog();
    }

    @Override
    public void success() {
        // Clears the progress dialog before finish so it does not outlive the activity window.
        stopProgress();
        showTipMessage("问卷提交成功");
        finish();
    }

    /**
     * Set to null after each dismiss, so the next showProgressDialog builds a fresh dialog.
     */
    public ProgressDialog progressDialog;

    public void showProgressDialog() {
        // Non-cancelable, so the user cannot dismiss it while a request is pending; only
        // dismissProgressDialog removes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.WaitingProgressDialog);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("请等待...");
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when there is no dialog or it is already hidden, so stopProgress and
        // success can both call it safely.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        dismissProgressDialog();
        // Back never finishes directly; the activity closes only through the quit dialog's confirm
        // button. The toolbar arrow routes here as well.
        quitDialog.show();
    }

    public void scrollToBottom() {
        // Posting queues the scroll on the UI thread, so it runs after any pending layout.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

}
