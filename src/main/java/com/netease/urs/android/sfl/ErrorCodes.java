package com.netease.urs.android.sfl;

/** The one-click login's error codes (its callers pass them as numbers). */
public interface ErrorCodes {
}
