/*
 * Shows a strip of the device's photos under a chat input and sends the chosen ones as image
 * messages. init wires the two buttons and starts a background scan of the media store. When the
 * scan finishes, the collected list, with a camera entry at its head, is handed to a picker
 * fragment placed in the frame layout, and this panel receives that fragment's select and click
 * callbacks. Selections are kept by image id and drive the send button's label, color and enabled
 * state. Sending turns the selected photos into files, builds a chat-room or ordinary image
 * message per file and passes it to the container's proxy.
 */
package com.ixleria.android.im.uikit.business.session.module.input;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.im.uikit.business.session.actions.ImageAction;
import com.ixleria.android.im.uikit.business.session.helper.SendImageHelper;
import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.ixleria.android.im.uikit.common.media.dao.MediaDAO;
import com.ixleria.android.im.uikit.common.media.picker.fragment.PickerImageFragment;
import com.ixleria.android.im.uikit.common.media.picker.model.PhotoInfo;
import com.ixleria.android.im.uikit.common.util.file.FileUtil;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.LogUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionsPanel implements View.OnClickListener, PickerImageFragment.OnPhotoSelectClickListener {
    protected View actionPanelBottomLayout;
    private IMContainer container;
    /**
     * Filled in place by the background scan, which appends to it without clearing it first.
     */
    private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
    /**
     * When true, the scan puts a camera placeholder ahead of the real photos; nothing in this
     * class sets it to false.
     */
    private boolean isPanel = true;
    /**
     * Current selection; entries added through onPhotoSelectClick are unique by image id.
     */
    private List<PhotoInfo> hasSelectList = new ArrayList<>();

    private TextView mTxtPhotos;
    private TextView mTxtSend;
    private SendCallBackListener mSendCallBackListener;

    public interface SendCallBackListener {
        void sendCallBack();
    }

    /**
     * Must run before any click or picker callback, since those read the views, listener and
     * container stored here. The container is stored before loadImages, because the scan reads
     * container.activity.
     */
    public void init(IMContainer container, View v, SendCallBackListener listener) {
        mTxtSend = (TextView) v.findViewById(R.id.nim_message_photos_send);
        mTxtPhotos = (TextView) v.findViewById(R.id.nim_message_photos);

        actionPanelBottomLayout = v.findViewById(R.id.actionsLayout);
        mSendCallBackListener = listener;
        mTxtPhotos.setOnClickListener(this);
        mTxtSend.setOnClickListener(this);
        this.container = container;
        loadImages();
    }


    public void loadImages() {
        // The scan runs off the main thread; onPostExecute then builds the picker fragment on the
        // main thread.
        new ImageScanAsyncTask().execute();
    }

    @Override
    public void onPhotoSelectClick(PhotoInfo photoInfo) {
        // The photo's own isChoose flag is taken as its new state. Choosing image 42 twice leaves
        // one entry, and unchoosing it removes every entry with id 42. A null photo changes
        // nothing.
        if (photoInfo != null) {
            if (photoInfo.isChoose()) {
                if (!checkSelectPhoto(photoInfo)) {
                    addSelectPhoto(photoInfo);
                }
            } else {
                removeSelectPhoto(photoInfo);
            }
            updateSelectBtnStatus();
        }
    }

    private void updateSelectBtnStatus() {
        int size = hasSelectList.size();
        if (size > 0) {
            mTxtSend.setBackgroundColor(Color.parseColor("#28bca8"));
            mTxtSend.setEnabled(true);
            // The count is formatted into the string resource, so three selected photos put 3 into
            // the label.
            mTxtSend.setText(String.format(container.activity.getResources().getString(R.string.picker_image_send_select), size));
        } else {
            mTxtSend.setEnabled(false);
            mTxtSend.setText(R.string.picker_image_send);
            mTxtSend.setBackgroundColor(Color.parseColor("#a6a6a6"));
        }
    }

    /**
     * Matches the empty-selection look but leaves hasSelectList untouched, so the next selection
     * change shows the count again.
     */
    public void unenbleSendBtn() {
        mTxtSend.setEnabled(false);
        mTxtSend.setText(R.string.picker_image_send);
        mTxtSend.setBackgroundColor(Color.parseColor("#a6a6a6"));
    }

    private void removeSelectPhoto(PhotoInfo photoInfo) {
        // Matches on image id, not object identity, and removes through the iterator so entries
        // can be dropped while looping.
        Iterator<PhotoInfo> iterator = hasSelectList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getImageId() == (photoInfo.getImageId())) {
                iterator.remove();
            }
        }
    }

    public void clearSelectPhoto() {
        hasSelectList.clear();
        updateSelectBtnStatus();
    }

    private void addSelectPhoto(PhotoInfo photoInfo) {
        hasSelectList.add(photoInfo);
    }

    /**
     * Linear scan that stops at the first entry with the same image id.
     */
    private boolean checkSelectPhoto(PhotoInfo photoInfo) {
        boolean flag = false;
        for (int i = 0; i < hasSelectList.size(); i++) {
            PhotoInfo info = hasSelectList.get(i);
            if (info.getImageId() == photoInfo.getImageId()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onPhotoSingleClick(List<PhotoInfo> list, int selectedPosition) {
        // The camera placeholder is recognized because getAllMediaPhotos gave it the camera
        // drawable's resource id as its image id.
        if (list.get(selectedPosition).getImageId() == R.drawable.nim_bottom_icon_camera) {
            RxPermissions rxPermissions = new RxPermissions(container.activity);
            // Asks for camera and storage together, so granted is true only if both are allowed.
            // The subscription is handed to the activity through addSubscrebe, and errors from the
            // request are ignored.
            rxPermissions
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            container.activity.addSubscrebe(disposable);
                        }
                    }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        ImageAction imageAction = new ImageAction();
                        imageAction.setContainer(container);
                        // Both permissions were granted, so the camera picker opens; mode 2
                        // differs from the 1 used by the album button.
                        imageAction.showPick(2);
                    } else {
                        container.activity.toast(container.activity.getString(R.string.permission_no_camera));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                }
            });
        } else {
            // Any photo other than the camera entry is only logged on a single click; selection
            // comes through onPhotoSelectClick.
            Log.e("ykl", list.get(selectedPosition).getAbsolutePath());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.nim_message_photos:
                ImageAction imageAction = new ImageAction();
                imageAction.setContainer(container);
                imageAction.showPick(1);
                break;
            case R.id.nim_message_photos_send:
                // The current selection list is passed as is; each file the helper hands back
                // through the callback goes to onPicked and is sent as its own message.
                SendImageHelper.sendImageAfterSelfImagePicker(
                        container.activity,
                        hasSelectList,
                        false,
                        new SendImageHelper.Callback() {

                            @Override
                            public void sendImage(File file, boolean isOriginal) {
                                LogUtils.log(file.getAbsolutePath());
                                onPicked(file);
                            }
                        });
                // The listener is notified and the selection cleared as soon as the helper call
                // returns, which also resets the send button.
                mSendCallBackListener.sendCallBack();
                clearSelectPhoto();
                break;
        }
    }

    public void onPicked(File file) {
        IMMessage message = null;
        // Chat rooms need ChatRoomMessageBuilder, while other session types go through
        // MessageBuilder with the session type. Either way the file name serves as the display
        // name.
        boolean isChatRoom = container != null && container.sessionType == SessionTypeEnum.ChatRoom;

        // send message
        if (isChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(container.account, file, file.getName());
        } else {
            message = MessageBuilder.createImageMessage(container.account, container.sessionType, file, file.getName());
        }

        sendMessage(message);
    }

    private void sendMessage(IMMessage message) {
        // Delivery is left entirely to the container's proxy.
        container.proxy.sendMessage(message);
    }

    private class ImageScanAsyncTask extends AsyncTask<String, Void, Object> {
        private PickerImageFragment photoFragment;

        @Override
        protected Object doInBackground(String... strings) {
            // Results reach the UI only through the shared photoList field, so the returned value
            // is unused.
            getAllMediaPhotos(container.activity);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Nothing is shown if the container is gone.
            if (container == null || photoList == null) return;

            photoFragment = new PickerImageFragment();
            // Multi-select is turned on with a limit of nine photos.
            photoFragment.setArguments(makeDataBundle(photoList, true, 9));
            photoFragment.setOnPhotoSelectClickListener(ActionsPanel.this);
            FragmentTransaction beginTransaction = container.activity.getSupportFragmentManager().beginTransaction();
            FragmentTransaction replace = beginTransaction.replace(R.id.framelayout, photoFragment);
            // Reports the replace to the analytics agent with the same transaction and fragment
            // before it is committed.
            VdsAgent.onFragmentTransactionReplace(beginTransaction, R.id.framelayout, photoFragment, replace);
            replace.commit();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public Bundle makeDataBundle(List<PhotoInfo> photoList, boolean multiSelectMode, int multiSelectLimit) {
        Bundle bundle = new Bundle();
        // Copies into a fresh ArrayList, which is Serializable, so the bundle holds its own list
        // apart from photoList.
        bundle.putSerializable("photo_list", new ArrayList<>(photoList));
        bundle.putBoolean("muti_select_mode", multiSelectMode);
        bundle.putInt("muti_select_size_limit", multiSelectLimit);
        return bundle;
    }

    private void getAllMediaPhotos(Activity activity) {
        Cursor cursor = null;
        try {
            cursor = MediaDAO.getAllMediaPhotos(activity);
            // The camera entry is added even when the query returns no cursor, so the strip can
            // still open the camera.
            if (isPanel) {
                PhotoInfo p = new PhotoInfo();
                p.setImageId(R.drawable.nim_bottom_icon_camera);
                photoList.add(p);
            }
            // moveToFirst fails on an empty cursor, leaving only the camera entry.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // 获取图片数据
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    // Paths FileUtil rejects are logged and skipped rather than shown.
                    if (FileUtil.isValidImageFile(path)) {
                        PhotoInfo info = new PhotoInfo();
                        info.setImageId(id);
                        info.setFilePath("file://" + path);
                        info.setAbsolutePath(path);
                        info.setSize(size);
                        photoList.add(info);
                    } else {
                        Log.d("PICKER", "it is not a vaild path:" + path);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure stops the scan but keeps the entries already added, which are still
            // shown.
            e.printStackTrace();
        } finally {
            // A failure while closing the cursor is ignored so it cannot escape the scan.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
