/*
 * Start page for the SenseTime liveness check. initPage reads difficulty, action sequence, timeout
 * and hack threshold from intent extras with fallbacks, disables the start button and queues
 * ModelLoadTask to prepare the model files. ModelLoadTask writes modelsReady, and
 * LicenseErrorRunnable then re-enables the button or shows an error. Camera permission is
 * requested with code 12, and launchFileChooser with that code passes the parsed settings to
 * FaceRecognizeStActivity.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.TaskExecutor;

import service.PermissionRequestable;
import service.ServiceContainer;

import facecheck.SdkPermissionHandler;

public class FaceBeginStActivity extends FaceBeginBaseActivity {
    /**
     * Written by ModelLoadTask off the UI thread and read on the UI thread by
     * LicenseErrorRunnable.
     */
    public boolean modelsReady;
    /**
     * 1 to 4 for EASY, NORMAL, HARD and HELL; any other value becomes 2.
     */
    public int difficulty;
    public int[] sequences;
    public int detectTimeout;
    public float hackThreshold;

    @Override
    public final void initPage(Bundle savedState) {
        super.initPage(savedState);

        // Without an intent, the settings keep their Java defaults: 0, null sequences and 0f.
        if (getIntent() != null) {
            String difficultyParam = getIntent().getStringExtra("extra_difficulty");

            if (difficultyParam != null) {
                // Upper-cased so the match ignores case; for example, "hard" gives 3.
                difficultyParam = difficultyParam.toUpperCase();
            }

            if ("EASY".equals(difficultyParam)) {
                difficulty = 1;
            } else if ("NORMAL".equals(difficultyParam)) {
                difficulty = 2;
            } else if ("HARD".equals(difficultyParam)) {
                difficulty = 3;
            } else if ("HELL".equals(difficultyParam)) {
                difficulty = 4;
            } else {
                difficulty = 2;
            }

            String sequenceParams = getIntent().getStringExtra("extra_sequences");

            if (!TextUtils.isEmpty(sequenceParams)) {
                // Names are split on commas without trimming, so "blink, nod" yields " nod", which
                // falls into the default branch.
                String[] sequenceArray = sequenceParams.split(",");

                sequences = new int[sequenceArray.length];

                for (int i = 0; i < sequenceArray.length; i++) {
                    switch (sequenceArray[i]) {
                        case "blink": {
                            sequences[i] = 0;
                            break;
                        }
                        case "openMouth": {
                            sequences[i] = 1;
                            break;
                        }
                        case "headShake": {
                            sequences[i] = 2;
                            break;
                        }
                        case "nod": {
                            sequences[i] = 3;
                            break;
                        }
                        // One unknown name discards the whole list: sequences becomes {1, 3} and i
                        // jumps to the length to end the loop. For example, "blink,nod" gives {0,
                        // 3}, but "blink,smile" gives {1, 3}.
                        default: {
                            sequences = new int[]{1, 3};
                            i = sequenceArray.length;
                            break;
                        }
                    }
                }
            } else {

                // A missing or empty extra uses the same default pair, open mouth then nod.
                sequences = new int[]{1, 3};
            }

            String detectTimeoutString = getIntent().getStringExtra("extra_detectTimeout");

            if (!TextUtils.isEmpty(detectTimeoutString)) {

                try {
                    // Any integer is kept as given; unparsable text falls back to 10 and is logged
                    // under EP0203.
                    detectTimeout = Integer.parseInt(detectTimeoutString);
                } catch (NumberFormatException ex) {
                    detectTimeout = 10;
                    EpayLog.logException("EP0203", ex);
                }
            } else {
                detectTimeout = 10;
            }

            String thresholdString = getIntent().getStringExtra("extra_hackThreshold");

            if (!TextUtils.isEmpty(thresholdString)) {

                try {
                    // The threshold follows the same pattern: the default is 0.95, and parse
                    // errors are logged under EP0204.
                    hackThreshold = Float.parseFloat(thresholdString);
                } catch (NumberFormatException ex) {
                    hackThreshold = 0.95f;
                    EpayLog.logException("EP0204", ex);
                }
            } else {
                hackThreshold = 0.95f;
            }
        }

        if (startButton != null) {
            // Stays disabled until LicenseErrorRunnable finds that the models are ready.
            startButton.setEnabled(false);
        }

        // The task reports back through runOnUiThread, so this call does not wait for the model
        // files.
        TaskExecutor.getInstance().execute(new ModelLoadTask(this));
    }


    @Override
    public final void setupPermissions() {
        ServiceContainer serviceContainer = ServiceContainer.Holder.INSTANCE;
        // A new handler is registered on each call and then used to ask for the camera with code
        // 12.
        serviceContainer.register(PermissionRequestable.class, new SdkPermissionHandler());
        serviceContainer.get(PermissionRequestable.class).requestPermission(12, this, Manifest.permission.CAMERA);
    }

    @Override
    public final void launchFileChooser(int requestCode) {
        super.launchFileChooser(requestCode);

        // Only code 12, the camera request above, opens the recognition page.
        if (12 == requestCode) {
            Bundle params = new Bundle();
            params.putInt("extra_difficulty", difficulty);
            params.putIntArray("extra_sequences", sequences);

            // Parsed as an int but stored as a long, so the receiver has to read it with getLong.
            params.putLong("extra_detectTimeout", detectTimeout);
            params.putFloat("extra_hackThreshold", hackThreshold);
            Intent intent = new Intent(this, FaceRecognizeStActivity.class);
            intent.putExtras(params);
            startActivity(intent);
        }
    }
}
