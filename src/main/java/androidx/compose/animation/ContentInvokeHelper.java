/*
 * Runs a content lambda with the updater, composer and restart-group key, then opens a replaceable
 * group that stays open for the caller to end.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import kotlin.jvm.functions.Function3;

public final class ContentInvokeHelper {
    public static void invokeWithGroup(int startRestartGroupKey, Function3 content, SkippableUpdater updater, Composer composer, int replaceableGroupKey) {
        content.invoke(updater, composer, startRestartGroupKey);
        composer.startReplaceableGroup(replaceableGroupKey);
    }
}
