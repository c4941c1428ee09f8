/*
 * Plays looping voice prompts for liveness actions through one shared MediaPlayer. The lazily
 * created singleton in InstanceHolder owns the player. playNotice replaces any current prompt
 * after requesting audio focus, and release stops and frees the player.
 */
package com.netease.epay.brick.stface.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.R;

/**
 * 实现语音播报能力
 */
public final class VoicePlayer {
    public MediaPlayer mediaPlayer = null;

    /**
     * The holder class loads on first access, so INSTANCE is built lazily and only once.
     */
    public static final class InstanceHolder {
        public static final VoicePlayer INSTANCE = new VoicePlayer();
    }

    public final void playNotice(int sideNumRecordBits, MotionLivenessActivity activity) {
        int id = 0;
        // 0 眨眼，1 张嘴，2 摇头，3 点头
        switch (sideNumRecordBits) {
            case 0: {
                id = R.raw.epaystface_notice_blink;
                break;
            }
            case 1: {
                id = R.raw.epaystface_notice_mouth;
                break;
            }
            case 2: {
                id = R.raw.epaystface_notice_yaw;
                break;
            }
            case 3: {
                id = R.raw.epaystface_notice_nod;
                break;
            }
        }

        // Codes outside 0 to 3 leave id at 0, so the method returns before touching the current
        // prompt.
        if (id == 0) {
            // 如果是无效的raw id，直接返回
            return;
        }

        // The previous player is stopped and released first so that only one prompt plays; an
        // IllegalStateException from a player in the wrong state is logged and ignored.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }

        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = new NoOpAudioFocusListener();
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // If create returns null, mediaPlayer stays null and nothing plays. Otherwise the prompt
        // repeats until the next playNotice or release.
        mediaPlayer = MediaPlayer.create(activity, id);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public final void release() {
        if (mediaPlayer == null) {
            return;
        }
        // Drops any prepared callback before teardown; reset comes before release, and the field
        // is cleared even if stopping throws.
        mediaPlayer.setOnPreparedListener(null);
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
    }
}
