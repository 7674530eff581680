/*
 * Shows one image inside the pager, with a spinner until the load finishes. newInstance stores the
 * URL in the fragment arguments and onCreate reads it back. onCreateView builds the PhotoView and
 * progress bar, and onActivityCreated then starts the Glide load, so both views exist before the
 * load begins. A tap goes to the PhotoTapListener set by the host, or closes the activity when
 * none is set.
 */
package com.ixleria.android.showbigimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.libattachment.photoview.PhotoView;
import com.ixleria.android.libattachment.photoview.PhotoViewAttacher;
import com.ixleria.android.oldclass.R;

/**
 * ViewPager中显示单张大图的Fragment
 */
@Instrumented
public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private PhotoTapListener listener;
    private ProgressBar loadingBar;
    private PhotoView photoView;

    /**
     * 新建实例
     *
     * @param imageUrl 图片URL(ImageView) 的URL
     */
    public static ImageDetailFragment newInstance(String imageUrl) {

        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // Arguments are kept when the fragment is recreated, unlike fields, so the URL survives a
        // restore.
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave imageUrl null.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = (PhotoView) v.findViewById(com.dramevel.koo_main.R.id.image);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onPhotoTap();
                } else {
                    getActivity().finish();
                }
            }
        });
        loadingBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //如果不是以http开头的就假设为文件路径
        if (!imageUrl.startsWith("http")) {
            imageUrl = "file://" + imageUrl;
        }

        // 关闭该View的硬件加速
        photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Loading through the application context ties the request to the app's lifecycle rather
        // than this fragment's. The error drawable replaces an image that fails to load.
        Glide.with(IxleriaApp.getInstance()).load(imageUrl).error(R.drawable.icon_default_avatar).centerCrop()
                .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        IxleriaApp.toast(IxleriaApp.getInstance().getString(R.string.homework_tip_img_load_fail));
                        loadingBar.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its normal handling, so the
                        // error drawable is still shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        // Returning false lets Glide place the image into photoView itself.
                        return false;
                    }
                }).into(photoView);
    }

    public void setListener(PhotoTapListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host decide what a tap does, instead of closing the activity.
     */
    public interface PhotoTapListener {
        void onPhotoTap();
    }

    /**
     * Each lifecycle override calls super first, then reports the same event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
