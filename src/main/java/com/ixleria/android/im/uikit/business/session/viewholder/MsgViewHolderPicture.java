/*
 * Decodes the image attachment's local file at reduced size into the bubble; a missing path or an
 * unreadable file leaves the picture empty.
 */
package com.ixleria.android.im.uikit.business.session.viewholder;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixleria.android.im.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ixleria.android.oldclass.R;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * A picture message, shown from its file.
 */
public class MsgViewHolderPicture extends MsgViewHolderBase {

    private ImageView pictureView;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        pictureView = findViewById(R.id.nim_message_item_picture);
    }

    @Override
    protected void bindContentView() {
        // This cast requires the bubble to be registered only for ImageAttachment messages.
        String path = ((ImageAttachment) message.getAttachment()).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes every fourth pixel in each direction, so a 4000×3000 photo becomes 1000×750 and
        // takes a sixteenth of the memory.
        options.inSampleSize = 4;
        pictureView.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path, options));
    }
}
