package com.netease.urs.android.http;

/** Marker of the login SDK's HTTP classes that keep their names in a shrunk build. */
public interface Reserved {
}
