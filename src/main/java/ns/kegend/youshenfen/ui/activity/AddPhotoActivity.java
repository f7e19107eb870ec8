/*
 * Collects photos of a document and submits them. Camera or gallery images go through UCrop to a
 * 5:3 crop, and each cropped file path is appended to imgs, which the adapter shows. Submit
 * uploads the paths one at a time: the presenter is asked to upload imgs[position], and
 * uploadMorePic adds each returned URL to urls and moves to the next. After the last one, addCard
 * sends the type id with the comma-joined list, and success closes the screen.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.adapter.ImgAdapter;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.mvpview.AddPhotoMvpView;
import ns.kegend.youshenfen.ui.presenter.AddPhotoPresenter;
import ns.kegend.youshenfen.util.newtool.RxPhotoTool;

public class AddPhotoActivity extends BaseActivity<AddPhotoMvpView, AddPhotoPresenter> implements AddPhotoMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_photo)
    TextView txtPhoto;
    @BindView(R.id.txt_gallery)
    TextView txtGallery;
    @BindView(R.id.txt_submit)
    TextView txtSubmit;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    private ImgAdapter adapter;
    /**
     * The same list instance is given to ImgAdapter, so adding a path and calling
     * notifyDataSetChanged is enough to show it; it also fixes the upload order.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Document type id taken from the launching intent and sent with the URLs to addCard.
     */
    private int id;
    Uri resultUri;
    /**
     * Comma-joined URLs of the images uploaded so far in the current submit.
     */
    String urls = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_photo;
    }

    @Override
    protected void initViews() {
        txtTitle.setText("上传证件");
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The activity must be started with an extras bundle holding "id"; CardDetailActivity
        // passes the card's identification type id here.
        id = getIntent().getExtras().getInt("id");
        txtPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPhotoTool.openCameraImage(AddPhotoActivity.this);
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPhotoTool.openLocalImage(AddPhotoActivity.this);
            }
        });
        adapter = new ImgAdapter(this, imgs);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // From API 23, camera and storage permissions are checked at run time, and both picker
        // buttons stay disabled until onRequestPermissionsResult reports them granted; older
        // versions enable the buttons at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int permissionSD = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCamera != PackageManager.PERMISSION_GRANTED || permissionSD != PackageManager.PERMISSION_GRANTED) {
                // Request code 555 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 555);
                txtPhoto.setEnabled(false);
                txtGallery.setEnabled(false);
            } else {
                txtPhoto.setEnabled(true);
                txtGallery.setEnabled(true);
            }
        } else {
            txtPhoto.setEnabled(true);
            txtGallery.setEnabled(true);
        }
        txtSubmit.setOnClickListener(this);
    }

    @Override
    protected AddPhotoMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected AddPhotoPresenter obtainPresenter() {
        mPresenter = new AddPhotoPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        // At least two photos are needed; with fewer, only a tip is shown and nothing is uploaded.
        if (imgs.size() < 2) {
            showTipMessage("请上传至少两张证件照");
        } else {
            showProgressDialog();
            // urls is cleared so a second submit does not carry URLs from an earlier attempt.
            urls = "";
            // Starts the chain at index 0; each later image is uploaded from uploadMorePic.
            mPresenter.tokenAndUpload(imgs.get(0),0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // A picked image arrives as a Uri in data and is handed to the cropper.
            case 5002: // 选择相册之后的处理
                if (resultCode == Activity.RESULT_OK) {
                    initUCrop(data.getData());
                }
                break;
            // A camera shot's Uri is read from RxPhotoTool.imageUriFromCamera rather than from
            // data.
            case 5001: // 调用相机拍照
                if (resultCode == RESULT_OK) {
                    initUCrop(RxPhotoTool.imageUriFromCamera);
                }
                break;

            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful crop gives the output Uri, which is turned into a file path and
                    // appended, so paths keep the order in which the crops finished.
                    resultUri = UCrop.getOutput(data);
                    String path = RxPhotoTool.getImageAbsolutePath(AddPhotoActivity.this, resultUri);
                    imgs.add(path);
                    adapter.notifyDataSetChanged();
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUCrop(Uri uri) {
        // The cropped output is written to the app cache directory under a name made from the
        // current time to the second, in the form yyyyMMdd_HHmmss.jpeg.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));

        // 初始化缓存文件 Uri
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageName + ".jpeg"));

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary)); //设置标题栏颜色
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark)); //设置状态栏颜色
        options.setMaxScaleMultiplier(5); //图片缩放比例
        options.setImageToCropBoundsAnimDuration(400);
        // The crop frame is fixed at 5:3 and the output is capped at 1000×600, which is the same
        // ratio, so a full-size result is 1000 pixels wide and 600 high.
        UCrop.of(uri, destinationUri).withAspectRatio(5f, 3f).withMaxResultSize(1000, 600).withOptions(options).start(AddPhotoActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 555) {
            boolean granted = true;
            // One denial disables both buttons. An empty grantResults leaves granted true, so both
            // buttons are enabled.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                txtGallery.setEnabled(true);
                txtPhoto.setEnabled(true);
            } else {
                txtGallery.setEnabled(false);
                txtPhoto.setEnabled(false);
            }
        }
    }


    @Override
    public void uploadMorePic(String url, int position) {
        // Example with three images: after positions 0, 1 and 2, urls is "u0,u1,u2," and position
        // becomes 3, which equals imgs.size(). The trailing comma is then cut and "u0,u1,u2" goes
        // to addCard; for any earlier position, the next image is uploaded with its own index.
        urls += (url + ",");
        position ++;
        if (position<imgs.size()){
            mPresenter.tokenAndUpload(imgs.get(position),position);
        }else {
            urls = urls.substring(0, urls.length() - 1);
            mPresenter.addCard(id, urls);
        }
    }

    @Override
    public void success() {
        showTipMessage("上传成功，请等待审核");
        finish();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    public ProgressDialog progressDialog;
    /**
     * The dialog is built once and reused while the field is set; setCancelable(false) keeps it on
     * screen until dismissProgress.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.WaitingProgressDialog);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage("请等待...");
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Nulling the field makes the next showProgressDialog build a new dialog.
            progressDialog = null;
        }
    }

}
