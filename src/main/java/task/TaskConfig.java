/*
 * Configuration passed to TaskExecutor; its constructor keeps nothing from Options2.
 */
package task;

public final class TaskConfig {

    public static final class Options2 {
    }

    public TaskConfig(Options2 options) {
    }
}
