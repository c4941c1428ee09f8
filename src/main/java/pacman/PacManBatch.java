/*
 * Holds the records of one message type together with the action resolved for that type, or null.
 */
package pacman;

import androidx.annotation.RestrictTo;

import com.netease.epay.logs.pacman.PacManAction;

import java.util.LinkedList;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class PacManBatch {
    public final LinkedList records = new LinkedList();
    public PacManAction action;
}
