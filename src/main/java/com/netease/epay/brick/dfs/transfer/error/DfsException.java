/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.netease.epay.brick.dfs.transfer.error;

public final class DfsException extends RuntimeException {

    public DfsException(String message) {
        super(message);
    }

    public DfsException(Throwable cause) {
        super(cause);
    }
}
