/*
 * Wraps one MediaPlayer for audio playback and routes preparation failures to the error listener
 * given at construction. The constructor fills the header map and creates the player with all four
 * listeners. prepareUrl probes the URL first, then resets the player and starts async preparation
 * with those headers. prepareFile prepares a local path instead, and pause, resetPlayer and
 * release all act on the same player field.
 */
package com.ixleria.android.kouyu.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ixleria.android.BaseApplication;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 语音播放
 */
public class AudioPlayer2 {
    public MediaPlayer player;
    /**
     * Filled once in the constructor and passed to setDataSource on each prepareUrl call.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private MediaPlayer.OnErrorListener errorListener;


    public AudioPlayer2(MediaPlayer.OnBufferingUpdateListener bufferListener, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {

        Log.d("=T=AudioPlayer", "AudioPlayer: " + android.os.Build.VERSION.RELEASE);
        Log.d("=T=AudioPlayer", "AudioPlayer: " + android.os.Build.VERSION.SDK_INT);
        //4.4.2 ~ 4.4.4 上 Referer 头名带空格
        if ("4.4.2".equals(android.os.Build.VERSION.RELEASE) || "4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)) {
            headers.put("Referer ", "www.learning-site.example");
        } else {
            headers.put("Referer", "www.learning-site.example");
        }

        // Exceptions here are only logged; the constructor never calls the error listener.
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.errorListener = errorListener;
            player.setOnBufferingUpdateListener(bufferListener);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    public void prepareUrl(String url) {
        if (url != null) {
            // Only an exact 200 response marks the URL reachable. Any other code or exception, a
            // malformed URL included, leaves it false and fires onError with what and extra both
            // 0.
            boolean reachable = false;
            HttpURLConnection urlConnection = null;
            try {
                URL link = new URL(url);
                urlConnection = (HttpURLConnection) link.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    reachable = true;
                }
            } catch (Exception e) {

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            if(!reachable){
                errorListener.onError(player,0,0);
            }else {
                try {
                    // reset puts the player back in the idle state, so setDataSource is legal even
                    // after an earlier source; the prepared or error listener reports the async
                    // result.
                    player.reset();
                    player.setDataSource(BaseApplication.getBaseApplication(), Uri.parse(url), headers);
                    player.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    errorListener.onError(player, 0, 0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    errorListener.onError(player, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorListener.onError(player, 0, 0);
                }
            }
        }
    }

    /**
     * No reset happens here, so the player must already be idle, for example freshly built or
     * after resetPlayer(false). A null path does nothing and fires no callback.
     */
    public void prepareFile(String file) {
        if (file != null) {
            try {
                player.setDataSource(file);
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                errorListener.onError(player, 0, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                errorListener.onError(player, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                errorListener.onError(player, 0, 0);
            }
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    /**
     * Stops, frees and clears the player; the null check turns repeat calls into no-ops.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * With false the player returns to idle and can take a new data source; with true its
     * resources are freed as well.
     */
    public void resetPlayer(boolean release) {
        if (player != null) {
            player.stop();
            player.reset();
            if (release) {
                player.release();
            }
        }
    }
}
