package com.ixleria.android.dayi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;

import java.util.List;

/**
 * Horizontal thumbnails of one question's images. The position field is the enclosing row's
 * position plus one, and that value, not the tapped image's index, is what the listener receives.
 */
public class ImageListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ItemClickListener listener;
    private List<String> imageUrls;
    private int position;

    public ImageListAdapter(Context context, List<String> imgList, ItemClickListener listener, int position) {
        this.context = context;
        this.imageUrls = imgList;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent,viewType);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType){
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_question_imgage,null);
        return new ImageViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder)holder, position);
    }

    public void bindImage(ImageViewHolder holder, int position){
        // A position here is always below getItemCount, which counts a null list as empty.
        Glide.with(IxleriaApp.getInstance()).load(imageUrls.get(position)).error(R.drawable.icon_default_avatar)
                .centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_ask_question_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // my problem list do not need preview images
                    if( context instanceof MyProblemLsitActivity){
                        // Inside MyProblemLsitActivity, a tap on any image reports the row value,
                        // so the whole strip acts as one target.
                        if (listener != null){
                            listener.onItemClick(v, ImageListAdapter.this.position);
                        }
                    } else {
                        // The tapped image is the preview's starting index. getAdapterPosition()
                        // is -1 if the holder is mid-removal.
                        NetworkUtils.showImagePreview(context, imageUrls, getAdapterPosition());
                    }
                }
            });
        }
    }

}
