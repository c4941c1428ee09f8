/*
 * Implementations add a string-to-bytes pair on top of PacManAction; origin takes the bytes that
 * mirror produced.
 */
package com.netease.epay.logs.pacman;

/**
 * An action that stores a record's text as raw bytes (mirror) and turns them back (origin).
 */
public interface MirrorPacManAction extends PacManAction {
    byte[] mirror(String data);

    String origin(byte[] rawData);
}
