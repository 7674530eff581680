package com.ixleria.android.utils;

import android.graphics.BitmapFactory;

import com.dramevel.snslib.share.ShareContent;
import com.dramevel.snslib.share.ShareSender;
import com.dramevel.snslib.share.WeiXinShareContent;
import com.dramevel.snslib.share.WeiXinShareType;
import com.dramevel.snslib.share.WeixinShareSender;
import com.dramevel.snslib.util.ShareType;

/**
 * Shares an image file from an H5 page to WeChat: type 1 a chat, any other type the moments.
 */
public class ShareUtils {

    public static boolean shareImage(String filePath, int type) {
        ShareContent content = new WeiXinShareContent(type == 1 ? WeiXinShareType.WEIXIN : WeiXinShareType.WEIXIN_FRIENDS,
                ShareType.SHARE_IMAGE);
        content.setImage(BitmapFactory.decodeFile(filePath));
        ShareSender sender = new WeixinShareSender();
        sender.setAppId(ServerConfig.getInstance().getAppId());
        return sender.share(content);
    }
}
