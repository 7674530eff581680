/*
 * Callbacks for a current second, a playback start, and the completion of a given AudioEntity.
 */
package com.ixleria.android.im.expand.homework.audio;

import com.ixleria.xrichtext.AudioEntity;

public interface IOnProgressListener {
    void onProgress(int currentSecond);

    void onStart();

    void onComplete(AudioEntity audioEntity);

}
