package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import functions.ThreeArgFunction;

public final class ContentInvokeHelper {
    /**
     * The group opened after content runs is left open; the caller must end it.
     */
    public static void invokeWithGroup(int startRestartGroupKey, ThreeArgFunction content, SkippableUpdater updater, Composer composer, int replaceableGroupKey) {
        content.invoke(updater, composer, startRestartGroupKey);
        composer.startReplaceableGroup(replaceableGroupKey);
    }
}
