/*
 * Empty SenderConfig given to MetricsThread when HttpClient builds its client.
 */
package com.netease.epay.sdk.base.network;

import app.core.SenderConfig;

public final class NoOpCallback implements SenderConfig {
}
