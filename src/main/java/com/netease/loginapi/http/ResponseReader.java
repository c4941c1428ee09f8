/*
 * Turns a raw reply body into a result; AsyncHttpComms reports any exception thrown here as parse
 * error -3.
 */
package com.netease.loginapi.http;

/** Reads a reply that is not the sign-in server's (a third party's) from its text. */
public interface ResponseReader {
    Object read(String body) throws Exception;
}
