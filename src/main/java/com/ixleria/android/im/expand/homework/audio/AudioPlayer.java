/*
 * Plays homework audio clips through one StatedMediaPlay per key. A key is the clip URL followed
 * by a caller code, and progress for each key is reported to that key's listener. startPlay
 * creates or reuses the player for a key, pauses all players if any is playing, then starts this
 * one and restarts one shared timer. The timer posts progress messages to mHandler, which looks
 * the listener up by key and calls onProgress. removeIPlayerListener releases and drops every
 * player and listener whose key ends with a given code.
 */
package com.ixleria.android.im.expand.homework.audio;

import android.os.Handler;
import android.os.Message;

import com.ixleria.xrichtext.AudioEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {
    private final static String TAG = "@@@ AudioPlayer";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AudioPlayer instance;

    /**
     * Keys are URL plus code. For example, "a.mp3" with code "x1" gives "a.mp3x1", so the same
     * clip gets separate players for different codes.
     */
    private Map<String, StatedMediaPlay> mPlayerMap = new HashMap<>();
    private Map<String, IPlayerListener> mListenerMap = new HashMap<>();

    /**
     * One timer for all players. Each play cancels the previous one, so only the most recently
     * started clip reports progress.
     */
    private Timer mTimer;

    //消息 记录播放进度
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A listener removed between a tick and its delivery is skipped rather than
                    // called.
                    if (mListenerMap.get(msg.obj.toString()) != null) {
                        mListenerMap.get(msg.obj.toString()).onProgress(msg.arg1);
                    }
                    break;
            }
            return false;
        }
    });

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();

                }
            }
        }
        return instance;
    }

    private AudioPlayer() {

    }

    public void startPlay(final AudioEntity entity, IPlayerListener listener, String code) {
        // Only the first listener for a key is stored in mListenerMap. Later calls with the same
        // key keep that entry and only add the new listener to the player.
        if (mPlayerMap.get(entity.getUrl() + code) == null) {
            mPlayerMap.put(entity.getUrl() + code, new StatedMediaPlay());
            mListenerMap.put(entity.getUrl() + code, listener);
        }
        final StatedMediaPlay mPlayer = mPlayerMap.get(entity.getUrl() + code);
        mPlayer.addPlayListener(listener);
        // Pausing every player first keeps at most one clip sounding. Both branches then start the
        // requested clip.
        if (isPlaying()) {
            pausePlay();
            play(entity, mPlayer, code);
        } else {
            play(entity, mPlayer, code);
        }
    }

    private void play(final AudioEntity entity, final StatedMediaPlay mPlayer, final String code) {
        mPlayer.play(entity.getUrl());

        // Cancels the previous clip's ticks so they stop reaching its listener.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mPlayer.isPlaying()) {
                    Message message = Message.obtain();
                    message.what = 1;
                    // Integer division truncates, so a position of 2750 reports 2.
                    message.arg1 = mPlayer.getCurrentPosition() / 1000;
                    message.obj = entity.getUrl() + code;
                    mHandler.sendMessage(message);
                }
            }
        };
        // The first tick comes after 500, then one every 1000. Ticks keep running after playback
        // stops, but they post nothing while the player is not playing.
        mTimer.schedule(task, 500, 1000);
    }


    /**
     * Returns true as soon as any player in the map is playing.
     */
    private boolean isPlaying() {
        for (String key : mPlayerMap.keySet()) {
            if (mPlayerMap.get(key).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the player up by the exact map key, which startPlay builds as URL plus code, and it
     * expects that key to exist.
     */
    public void stopPlay(String url) {
        if (mPlayerMap.get(url).isPlaying()) {
            mPlayerMap.get(url).stop();
        }
    }

    public void pausePlay() {
        for (String key : mPlayerMap.keySet()) {
            mPlayerMap.get(key).pause();
        }
    }

    public void pausePlay(String key) {
        if (mPlayerMap.get(key) != null) {
            mPlayerMap.get(key).pause();
        }
    }

    public IPlayerListener getIPlayerListener(String key) {
        // getInstance returns this same singleton, so this reads this object's map.
        return getInstance().mListenerMap.get(key);
    }


    /**
     * Matches keys by suffix, so every entry whose key ends with code is dropped from both maps.
     * Player listeners are cleared first, then each player is released.
     */
    public void removeIPlayerListener(String code) {
        // Entries are removed through the iterator, because removing from the map inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, StatedMediaPlay>> iterator = mPlayerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, StatedMediaPlay> statedMediaPlayEntry = iterator.next();
            if (statedMediaPlayEntry.getKey().endsWith(code)) {
                statedMediaPlayEntry.getValue().clearPlayListener();
                statedMediaPlayEntry.getValue().release();
                iterator.remove();
            }

        }
        Iterator<Map.Entry<String, IPlayerListener>> iterator2 = mListenerMap.entrySet().iterator();
        while (iterator2.hasNext()) {
            Map.Entry<String, IPlayerListener> playerListenerEntry = iterator2.next();
            if (playerListenerEntry.getKey().endsWith(code)) {
                iterator2.remove();
            }
        }
    }
}
