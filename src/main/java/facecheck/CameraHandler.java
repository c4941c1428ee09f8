package facecheck;

/** Held by FaceBeginWebankActivity; nothing in the tree reads it. */
public final class CameraHandler {
}
