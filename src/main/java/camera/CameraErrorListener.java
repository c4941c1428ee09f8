/*
 * Receives camera failures as an error code plus a readable message.
 */
package camera;

/** Hears that the camera could not be opened or run (SenseCameraPreview). */
public interface CameraErrorListener {
    void onError(String errorCode, String errorMsg);
}
