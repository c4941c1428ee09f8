package com.netease.push.newpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

import k5.b_2;

import m5.a_2;

public class PushHYReceiver extends BroadcastReceiver {

    public static final String TAG = PushHYReceiver.class.getName();

    public void onReceive(Context context, Intent intent) {
        a_2.c(TAG, "onReceive");
        if (intent == null) {
            return;
        }
        String topic = intent.getStringExtra("topic");
        String message = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(message)) {
            String realTopic = topic.toLowerCase(Locale.getDefault());
            if (realTopic.endsWith("broadcast") || realTopic.endsWith("attachment")) {
                a_2.c(TAG, "message=" + message);
                b_2.a().f("CHANNEL_HY", message, true);
            }
        }
    }
}
