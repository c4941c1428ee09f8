/*
 * Lets a reply choose what the app receives, with the flag selecting the full or callback form.
 */
package com.netease.loginapi.library;

/** A reply that hands the app its data (full: for the compat handlers, else for the callback). */
public interface Exposed {
    Object getExposedData(boolean full);
}
