/*
 * Shows the user's profile from ModelHelper.fetchUser() and lets each row change one field. The
 * avatar comes from the camera or the album and then goes through a square crop. Gender uses a
 * bottom sheet, birthday and location use selectors, and text fields go through EditActivity.
 * Every change is written into the shared user object, shown in its TextView, and then the whole
 * object is passed to the presenter's updateProfile. Results come back through onActivityResult,
 * keyed by request code: 5001 and 5002 lead to the crop screen, the crop result leads to
 * tokenAndUpload, and 888 carries edited text. The presenter answers through the ProfileMvpView
 * callbacks, which drive the progress dialog and the tip messages.
 */
package ns.kegend.youshenfen.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.pojo.User;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.ProfileMvpView;
import ns.kegend.youshenfen.ui.presenter.ProfilePresenter;
import ns.kegend.youshenfen.ui.widget.selector.AddressSelector;
import ns.kegend.youshenfen.ui.widget.selector.BottomSheet;
import ns.kegend.youshenfen.ui.widget.selector.DateSelector;
import ns.kegend.youshenfen.util.DateFormatter;
import ns.kegend.youshenfen.util.newtool.RxPhotoTool;

public class ProfileActivity extends BaseActivity<ProfileMvpView, ProfilePresenter> implements
        ProfileMvpView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.txt_nickname)
    TextView txtNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.txt_gender)
    TextView txtGender;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.txt_birth)
    TextView txtBirth;
    @BindView(R.id.rl_birth)
    RelativeLayout rlBirth;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.txt_trade)
    TextView txtTrade;
    @BindView(R.id.rl_trade)
    RelativeLayout rlTrade;
    @BindView(R.id.txt_company)
    TextView txtCompany;
    @BindView(R.id.rl_company)
    RelativeLayout rlCompany;
    @BindView(R.id.txt_part)
    TextView txtPart;
    @BindView(R.id.rl_part)
    RelativeLayout rlPart;
    @BindView(R.id.txt_job)
    TextView txtJob;
    @BindView(R.id.rl_job)
    RelativeLayout rlJob;

    /**
     * The single profile object that every handler edits and sends to updateProfile. It is
     * assigned late in initViews, but the listeners only read it when a row or sheet item is
     * tapped, which happens after that assignment.
     */
    User user;
    /**
     * Both sheets are built once, in initPhotoSheet and initGenderSheet, and reused on every tap;
     * their item handlers dismiss them after acting.
     */
    BottomSheet pSheet;
    BottomSheet gSheet;
    /**
     * Created lazily by showProgressDialog and set back to null when dismissed, so each show after
     * a dismiss builds a fresh dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * Output location of the last successful crop, read from the crop result intent.
     */
    Uri resultUri;

    AddressSelector addressSelector;
    DateSelector dateSelector;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("个人信息");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Location is stored as three separate parts but shown joined with no separator: the parts
        // "A", "B" and "C" display as "ABC". initViews later joins the stored parts the same way.
        addressSelector = new AddressSelector(this, new AddressSelector.OnLocationPickedListener() {
            @Override
            public void onLocationPicked(String province, String city, String area) {
                txtLocation.setText(province + city + area);
                user.setProvince(province);
                user.setCity(city);
                user.setArea(area);
                mPresenter.updateProfile(user);
            }
        });

        // Only the timestamp is stored as the birthday; the separate year, month and day values
        // are not used here.
        dateSelector = new DateSelector(this, new DateSelector.OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day, long timestamp) {
                txtBirth.setText(DateFormatter.getShortTime(timestamp));
                user.setBirthday(timestamp);
                mPresenter.updateProfile(user);
            }
        });

        // All eleven rows share this activity's onClick, which dispatches on the view id.
        rlLocation.setOnClickListener(this);
        rlAvatar.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        rlBirth.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlTrade.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlPart.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlPhone.setOnClickListener(this);

        // initPhotoSheet also decides, from runtime permissions, whether the avatar row starts
        // enabled.
        initPhotoSheet();
        initGenderSheet();

        user = ModelHelper.fetchUser();

        // Each field is written only when non-empty, so unset values keep the layout's default
        // text. Phone is the exception and is always set.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).dontAnimate().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgAvatar);
        }

        if (!TextUtils.isEmpty(user.getName())) {
            txtName.setText(user.getName());
        }

        if (!TextUtils.isEmpty(user.getNickname())) {
            txtNickname.setText(user.getNickname());
        }

        // Gender code 0 means unset, and 1 and 2 are the two codes the gender sheet stores. Any
        // other value leaves the text as laid out.
        switch (user.getGender()) {
            case 0:
                txtGender.setText("未设置");
                break;
            case 1:
                txtGender.setText("男");
                break;
            case 2:
                txtGender.setText("女");
                break;
        }

        // Birthday values of 10 or less are treated as unset and keep the layout text.
        if (user.getBirthday() > 10) {
            txtBirth.setText(DateFormatter.getShortTime(user.getBirthday()));
        }

        txtPhone.setText(user.getPhone());

        if (!TextUtils.isEmpty(user.getProvince())) {
            txtLocation.setText(user.getProvince() + user.getCity() + user.getArea());
        }

        if (!TextUtils.isEmpty(user.getIndustry())) {
            txtTrade.setText(user.getIndustry());
        }

        if (!TextUtils.isEmpty(user.getCompany())) {
            txtCompany.setText(user.getCompany());
        }

        if (!TextUtils.isEmpty(user.getDepartment())) {
            txtPart.setText(user.getDepartment());
        }

        if (!TextUtils.isEmpty(user.getPosition())) {
            txtJob.setText(user.getPosition());
        }
    }

    /**
     * Builds the avatar source sheet. Camera goes through RxPhotoTool.openCameraImage and album
     * through openLocalImage, and onActivityResult handles their results as 5001 and 5002. On API
     * 23 and above, if either camera or storage-read permission is missing, both are requested
     * under code 555 and the row stays disabled until onRequestPermissionsResult decides. Below
     * API 23 the row is simply enabled.
     */
    private void initPhotoSheet() {
        View pView = LayoutInflater.from(this).inflate(R.layout.sheet_photo, null);
        TextView photo = pView.findViewById(R.id.photo);
        TextView album = pView.findViewById(R.id.album);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPhotoTool.openCameraImage(ProfileActivity.this);
                pSheet.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPhotoTool.openLocalImage(ProfileActivity.this);
                pSheet.dismiss();
            }
        });
        pSheet = new BottomSheet.Builder(this).setTitle("修改头像").setCustomView(pView).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    | ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 555);
                rlAvatar.setEnabled(false);
            } else {
                rlAvatar.setEnabled(true);
            }
        } else {
            rlAvatar.setEnabled(true);
        }
    }

    /**
     * Builds the gender sheet. Male stores 1 and female stores 2, the same codes initViews reads.
     * Each choice updates the label, closes the sheet and sends the whole user to updateProfile.
     */
    private void initGenderSheet() {
        View gView = LayoutInflater.from(this).inflate(R.layout.sheet_gender, null);
        TextView male = gView.findViewById(R.id.male);
        TextView female = gView.findViewById(R.id.female);
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtGender.setText("男");
                gSheet.dismiss();
                user.setGender(1);
                mPresenter.updateProfile(user);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtGender.setText("女");
                gSheet.dismiss();
                user.setGender(2);
                mPresenter.updateProfile(user);
            }
        });
        gSheet = new BottomSheet.Builder(this).setTitle("选择性别").setCustomView(gView).build();
    }

    @Override
    protected ProfileMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ProfilePresenter obtainPresenter() {
        // mPresenter is assigned here as well as returned, so the field is set as soon as this
        // runs.
        mPresenter = new ProfilePresenter();
        return mPresenter;
    }

    /**
     * Text rows open EditActivity under request code 888, with a "status" extra naming the field:
     * 1 name, 6 nickname, 2 trade, 5 company, 3 part, 4 job. onActivityResult reads the status
     * back with the same codes to pick the setter. Avatar, gender, birthday and location use
     * pickers on this page, and phone only shows a message because it cannot be edited here.
     */
    @Override
    public void onClick(View v) {
        // The intent is built on every click but only used by the EditActivity branches.
        Intent intent = new Intent(this, EditActivity.class);
        switch (v.getId()) {
            case R.id.rl_avatar:
                pSheet.show();
                break;
            case R.id.rl_name:
                intent.putExtra("status", 1);
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_nickname:
                intent.putExtra("status", 6);
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_gender:
                gSheet.show();
                break;
            case R.id.rl_birth:
                dateSelector.show();
                break;
            case R.id.rl_phone:
                showTipMessage("手机号码无法修改");
                break;
            case R.id.rl_location:
                addressSelector.show();
                break;
            case R.id.rl_trade:
                intent.putExtra("status", 2);
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_company:
                intent.putExtra("status", 5);
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_part:
                intent.putExtra("status", 3);
                startActivityForResult(intent, 888);
                break;
            case R.id.rl_job:
                intent.putExtra("status", 4);
                startActivityForResult(intent, 888);
                break;
        }
    }

    /**
     * Camera and album results go to initUCrop, crop results go to display and upload, and 888
     * applies a text edit. super is called last for every code, including unhandled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                // On success the cropped file is shown at once from its local path while
                // tokenAndUpload runs. The stored avatar changes only later, in setAvatar.
                if (resultCode == RESULT_OK) {
                    resultUri = UCrop.getOutput(data);
                    String path = RxPhotoTool.getImageAbsolutePath(this, resultUri);
                    Glide.with(this).load(path).dontAnimate().centerCrop().into(imgAvatar);
                    mPresenter.tokenAndUpload(path);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            case 5002:// 选择相册之后的处理
                if (resultCode == Activity.RESULT_OK) {
                    initUCrop(data.getData());
                }
                break;
            case 5001:// 选择照相机之后的处理
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result intent is not read; the image location comes from the
                    // static RxPhotoTool.imageUriFromCamera instead.
                    initUCrop(RxPhotoTool.imageUriFromCamera);
                }
                break;
            // The reply carries a status and the new text under "info", and the status maps to a
            // field with the same codes onClick sends. A missing status reads as 0, which matches
            // no case, yet updateProfile still runs with the unchanged user.
            case 888:
                if (resultCode == RESULT_OK) {
                    int status = data.getIntExtra("status", 0);
                    String info = data.getStringExtra("info");
                    switch (status) {
                        case 1:
                            user.setName(info);
                            txtName.setText(info);
                            break;
                        case 2:
                            user.setIndustry(info);
                            txtTrade.setText(info);
                            break;
                        case 3:
                            user.setDepartment(info);
                            txtPart.setText(info);
                            break;
                        case 4:
                            user.setPosition(info);
                            txtJob.setText(info);
                            break;
                        case 5:
                            user.setCompany(info);
                            txtCompany.setText(info);
                            break;
                        case 6:
                            user.setNickname(info);
                            txtNickname.setText(info);
                            break;
                    }
                    mPresenter.updateProfile(user);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the crop screen for the picked image, writing into the app cache directory. The file
     * name comes from the current time in yyyyMMdd_HHmmss form, so two crops started within the
     * same second share one name. The 3 by 3 ratio gives a square crop, capped at 300 by 300
     * pixels, and the crop screen answers under UCrop.REQUEST_CROP.
     */
    private void initUCrop(Uri uri) {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));

        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageName + ".jpeg"));

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE,
                UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(400);
        UCrop.of(uri, destinationUri)
                .withAspectRatio(3, 3)
                .withMaxResultSize(300, 300)
                .withOptions(options)
                .start(this);
    }

    /**
     * Request 555 comes from initPhotoSheet. The avatar row is enabled only when no entry in
     * grantResults is a denial, so an empty array also enables it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 555:
                boolean granted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) granted = false;
                }
                if (granted) {
                    rlAvatar.setEnabled(true);
                } else {
                    rlAvatar.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void dismissTip() {
        dismissProgressDialog();
    }

    @Override
    public void success() {
        showTipMessage("修改成功");
    }

    /**
     * Reuses the existing dialog when there is one. The user cannot cancel it, so it stays open
     * until dismissTip or dismissProgressDialog closes it.
     */
    @Override
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.WaitingProgressDialog);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage("请等待...");
        progressDialog.show();
    }

    @Override
    public void setAvatar(String path) {
        user.setAvatar(path);
        ModelHelper.cacheUser(user);
        mPresenter.updateProfile(user);
    }

    /**
     * Nulling the field after dismiss makes the next showProgressDialog build a new dialog.
     * Calling this with no dialog showing does nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Leaving the page closes any open progress dialog and then starts MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissProgressDialog();
        startActivity(new Intent(this, MainActivity.class));
    }
}
