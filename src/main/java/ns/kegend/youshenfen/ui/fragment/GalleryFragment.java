/*
 * Shows one picture from the URL stored in its arguments and posts a HideEvent on the shared bus
 * at each tap, for the hosting screen to react to. setImgUrl must run before the view is created;
 * otherwise getArguments returns null.
 */
package ns.kegend.youshenfen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ns.kegend.youshenfen.R;
import ns.kegend.youshenfen.core.AppService;
import ns.kegend.youshenfen.model.event.HideEvent;

/**
 * 图集中的一张图片；点击图片发出HideEvent，由所在页面切换标题栏和文字的显示
 */
public class GalleryFragment extends Fragment {

    /**
     * Called before the fragment is added; the URL is kept in the arguments so it survives a
     * re-creation.
     */
    public void setImgUrl(String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("url", imgUrl);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ImageView itself, hence the cast.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.frag_gallery, container, false);
        // Glide.with(this) ties the load to the fragment's lifecycle, so the load stops when the
        // fragment is destroyed.
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppService.getBus().post(new HideEvent());
            }
        });
        return imageView;
    }
}
