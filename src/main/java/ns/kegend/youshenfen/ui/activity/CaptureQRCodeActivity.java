/*
 * Shows a live camera preview and scans every frame for a QR code. The camera needs both a valid
 * surface and the CAMERA permission, and these can arrive in either order. So surfaceCreated and
 * onRequestPermissionsResult both call openCamera, which returns early until both are present.
 * closeCamera is the single release path, used both when the surface goes away and when a code is
 * read.
 */
package ns.kegend.youshenfen.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.base.MvpView;
import ns.kegend.youshenfen.ui.base.Presenter;

/**
 * 扫描二维码：相机预览的每一帧交给ZXing解码，读到后以"result"返回结果
 */
public class CaptureQRCodeActivity extends BaseActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.surface)
    SurfaceView surface;

    /**
     * Non-null exactly while this screen holds the camera; openCamera will not open a second one
     * while it is set.
     */
    private Camera mCamera;
    private Camera.Size mSize;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_capture;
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
        txtTitle.setText("扫描二维码");
        surface.getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous and its answer arrives in onRequestPermissionsResult;
            // the code 555 is never read back there.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 555);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for any request code and any outcome. openCamera checks the permission again
        // itself, so a denial just leaves the camera closed.
        openCamera();
    }

    /**
     * Starts the preview once the surface and the permission are both there. Without a working
     * camera the screen just stays open.
     */
    private void openCamera() {
        // This also guards against a second call. If surfaceCreated and the permission result both
        // arrive, the later call finds mCamera set and returns.
        if (mCamera != null || !surface.getHolder().getSurface().isValid()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCamera = Camera.open();
            mSize = mCamera.getParameters().getPreviewSize();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surface.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is detached first so that no frame reaches decode from a camera that
            // has been released.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview needs the surface, so the camera is released along with it; surfaceCreated
        // opens it again when the surface returns.
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        decode(data, mSize.width, mSize.height);
    }

    /**
     * Decodes one NV21 frame, whose first width*height bytes are the luminance ZXing reads. A frame
     * without a readable QR code is skipped; the first code read ends the screen with its text.
     */
    public void decode(byte[] data, int width, int height) {
        // The crop is the full frame (left 0, top 0, full width and height), and false means no
        // mirroring. A 640x480 frame, for example, supplies 307,200 luminance bytes.
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The camera is closed before the result is set so that no later frame calls decode
            // again.
            closeCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // Nothing readable in this frame: wait for the next one.
        }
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
    public void onClick(View view) {
    }
}
