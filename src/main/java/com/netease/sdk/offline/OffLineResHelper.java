/*
 * Empty final class; OffLineResManager keeps one instance in its helper field.
 */
package com.netease.sdk.offline;

public final class OffLineResHelper {
}
