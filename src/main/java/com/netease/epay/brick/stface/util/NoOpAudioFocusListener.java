/*
 * Audio focus listener that ignores every focus change, for callers that must pass one.
 */
package com.netease.epay.brick.stface.util;

import android.media.AudioManager;

/**
 * 音频焦点接口空实现
 */
public final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // No-op implementation of OnAudioFocusChangeListener
    }
}
