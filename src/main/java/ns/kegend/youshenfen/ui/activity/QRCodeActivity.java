/*
 * Draws the current user's phone number as a QR code and shows it. initViews reads the phone from
 * ModelHelper.fetchUser and passes it to createQRCode, which turns ZXing's BitMatrix into an ARGB
 * bitmap for the image view. If encoding fails, a tip is shown instead. This screen has no
 * presenter and no MVP view.
 */
package ns.kegend.youshenfen.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.model.service.ModelHelper;
import ns.kegend.youshenfen.ui.base.BaseActivity;
import ns.kegend.youshenfen.ui.base.MvpView;
import ns.kegend.youshenfen.ui.base.Presenter;

/**
 * 我的二维码：内容是当前用户的手机号，即注册时的邀请码
 */
public class QRCodeActivity extends BaseActivity {
    /**
     * Edge length in pixels of the generated code.
     */
    private static final int QR_SIZE = 600;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_qrcode;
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
        txtTitle.setText("我的二维码");
        try {
            // Encoding runs on the UI thread during setup. If it throws, imgQrcode keeps whatever
            // the layout gave it.
            imgQrcode.setImageBitmap(createQRCode(ModelHelper.fetchUser().getPhone()));
        } catch (WriterException e) {
            showTipMessage("二维码生成失败");
        }
    }

    /**
     * Black modules on white, QR_SIZE pixels square.
     */
    private Bitmap createQRCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        // Holds one int per pixel, 600*600 = 360,000 entries, laid out row by row.
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // The index is row-major: pixel (x=2, y=1) lands at 1*600+2 = 602, which matches
                // the stride passed to setPixels.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 uses 4 bytes per pixel, so this bitmap takes 1,440,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
        return bitmap;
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
