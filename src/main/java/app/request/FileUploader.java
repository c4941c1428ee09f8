package app.request;

/** The SDK's file upload; the tree holds only the type its listeners (register.ImageUploadTask) implement. */
public final class FileUploader {
    /** Hears one upload: the task holds the file and the parameters it was sent with. */
    public interface Listener {
    }
}
