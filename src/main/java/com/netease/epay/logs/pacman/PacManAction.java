/*
 * execute takes the records as a LinkedList of strings and answers with a boolean.
 */
package com.netease.epay.logs.pacman;

import java.util.LinkedList;

/**
 * Uploads one chunk of queued log records of a type; actionMode is the chunk size (0 or less: no
 * limit).
 */
public interface PacManAction {
    boolean execute(LinkedList<String> list);

    int actionMode();
}
