package com.ixleria.android.kouyu.spoken.audio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the players by id; the last added is the current one.
 */
public class AudioPlayerManager {

    /** The state of a player that is not known or idle. */
    public static final int STATE_IDLE = 0;
    /** The state of a player that loads its audio. */
    public static final int STATE_LOADING = 2;
    /** The state of a player that plays. */
    public static final int STATE_PLAYING = 3;

    private static final AudioPlayerManager instance = new AudioPlayerManager();

    private final Map<Integer, AudioPlayer> players = new LinkedHashMap<>();
    private AudioPlayer current;

    public static AudioPlayerManager getInstance() {
        return instance;
    }

    public AudioPlayer getCurrentPlayer() {
        return current;
    }

    public int getPlayerState(int id) {
        AudioPlayer player = players.get(id);
        if (player == null) {
            return STATE_IDLE;
        }
        return player.isLoading() ? STATE_LOADING : player.isPlaying() ? STATE_PLAYING : STATE_IDLE;
    }

    public void addPlayer(AudioPlayer player) {
        players.put(player.getPlayId(), player);
        current = player;
    }

    public void removePlayer(int id) {
        AudioPlayer removed = players.remove(id);
        if (removed == current) {
            current = null;
        }
    }

    public void releaseAll() {
        for (AudioPlayer player : players.values()) {
            if (player.isPlaying() || player.isLoading()) {
                player.stop();
            }
        }
        players.clear();
        current = null;
    }
}
