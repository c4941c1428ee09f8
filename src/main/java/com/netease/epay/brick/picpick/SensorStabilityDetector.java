/*
 * Listens for linear acceleration and signals the photo screen when the change between two
 * readings is moderate. Each event is compared with the previous reading: the change must lie
 * between 0.15 and 0.5 inclusive, and the new reading must have an axis at or below -0.15.
 * Qualifying events post message 3 to the photo activity's handler at most once every two seconds.
 * The listener must be an IDTakePhotoActivity.TakePhotoListener for that cast to work.
 */
package com.netease.epay.brick.picpick;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

/**
 * <p>Linear acceleration listener that notifies the take-photo screen,<br/>
 * at most every two seconds, when a moderate movement is detected<p>
 *
 */
public final class SensorStabilityDetector implements SensorEventListener {

    public interface ShakeCallback {
    }

    public ShakeCallback listener;

    public final SensorManager sensorManager;

    public Sensor sensor;

    public float[] lastValues = new float[3];

    public long lastTriggerTime;

    public SensorStabilityDetector(@NonNull Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // sensor stays null when the device has no linear acceleration sensor or no sensor
            // service.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_LINEAR_ACCELERATION) {
            return;
        }
        // Cloned because the platform may reuse the event's array; the copy becomes the next
        // comparison baseline.
        float[] values = event.values.clone();
        float[] lastValues = this.lastValues;

        if (lastValues != null) {
            boolean normal = true;
            if (lastValues != null && lastValues.length == values.length) {
                float sum = 0;
                for (int i = 0; i < lastValues.length; i++) {
                    float v = lastValues[i] - values[i];
                    sum += v * v;
                }
                // Example: a change of (0.2, 0.2, 0.1) gives a distance of 0.3, which is in range;
                // the event then fires only if some new axis is -0.15 or lower.
                double distance = Math.sqrt(sum);
                if (distance > 0.5 || distance < 0.15) {
                    normal = false;
                } else {
                    // Requires at least one clearly negative axis
                    normal = false;
                    for (float value : values) {
                        if (Math.abs(value) >= 0.15 && value < 0) {
                            normal = true;
                            break;
                        }
                    }
                }
            }
            if (normal && this.listener != null) {
                long current = System.currentTimeMillis();
                // Because lastTriggerTime starts at 0, the first qualifying event always fires.
                if (current - lastTriggerTime > 2 * 1000) {
                    lastTriggerTime = current;
                    ((IDTakePhotoActivity.TakePhotoListener) this.listener).activity.handler.sendEmptyMessageDelayed(3, 0);
                }
            }
        }
        // The baseline updates on every linear acceleration event, whether or not it fired.
        this.lastValues = values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
