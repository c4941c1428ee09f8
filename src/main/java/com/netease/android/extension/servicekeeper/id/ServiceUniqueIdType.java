/*
 * Only two constants, and neither carries any data beyond its identity.
 */
package com.netease.android.extension.servicekeeper.id;

/**
 * The kinds of service the service keeper holds.
 */
public enum ServiceUniqueIdType {
    IPC_OBSERVABLE_UNIQUE_ID, IPC_LOCK_UNIQUE_ID
}
