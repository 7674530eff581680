/*
 * Sends a picture into the current chat by adding a headless, retained fragment that launches the
 * album picker or the camera and handles the result. showPick creates the fragment, commits it at
 * once so it is attached, then calls start, which uses the from value as the request code.
 * onActivityResult turns the result into a file, builds an image message for the container's
 * account and session type, and sends it through the container's proxy. It removes the fragment
 * whether or not anything was sent. The camera path writes to a new timestamped file under the
 * app's pictures directory.
 */
package com.ixleria.android.im.uikit.business.session.actions;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.ixleria.android.im.uikit.business.session.module.IMContainer;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * Sends a picture into the chat: picked from the album (1) or taken with the camera (2).
 */
public class ImageAction {

    private static final String TAG = "ImageAction";

    private IMContainer container;

    public void setContainer(IMContainer container) {
        this.container = container;
    }

    public void showPick(int from) {
        PickFragment fragment = new PickFragment();
        fragment.container = container;
        fragment.from = from;
        // commitNow attaches the fragment before start runs, since a fragment's
        // startActivityForResult needs it attached to its activity.
        container.activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.start();
    }

    /** Asks the album or camera for a picture and sends what comes back. */
    public static class PickFragment extends Fragment {
        IMContainer container;
        int from;
        private File photo;

        void start() {
            Intent intent;
            // Any value other than 2 opens the album picker.
            if (from == 2) {
                photo = new File(container.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "IMG_" + System.currentTimeMillis() + ".jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets the photo's file through the app's file provider.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(container.activity, "com.ixleria.android.fileProvider", photo));
                // Without the write grant, the camera app could not write into the provider URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, from);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            File file = null;
            if (resultCode == android.app.Activity.RESULT_OK) {
                // For the camera, the file chosen in start is used rather than the intent data. It
                // sits in a field that the retained instance keeps.
                if (requestCode == 2) {
                    file = photo;
                } else if (data != null && data.getData() != null) {
                    file = pathOf(data.getData());
                }
            }
            // The exists check skips a cancelled capture or a path with no file behind it, and a
            // null container means nothing is sent.
            if (file != null && file.exists() && container != null) {
                container.proxy.sendMessage(MessageBuilder.createImageMessage(container.account, container.sessionType,
                        file, file.getName()));
            }
            // The fragment is removed on every result, including a cancel, so each showPick leaves
            // no fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private File pathOf(Uri uri) {
            // A file URI maps directly to its path. Other URIs are resolved through the media
            // store's DATA column, which gives null when the query returns no cursor or no row.
            if ("file".equals(uri.getScheme())) {
                return new File(uri.getPath());
            }
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
            } finally {
                cursor.close();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps container, from and photo across configuration changes,
            // such as a rotation while the camera is open.
            setRetainInstance(true);
        }
    }
}
