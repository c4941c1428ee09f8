/*
 * Times a TCP connect to an address. It takes a URL, a host:port pair, or a bare host, and
 * defaults to port 80. The result is the elapsed milliseconds, capped in practice by the 5000 ms
 * connect timeout, or -1 on any failure.
 */
package com.netease.httpdns.score.speedtest.impl;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Measures how long a TCP connect takes (port 80 unless the address names one): milliseconds, or -1 when it fails.
 */
public class Socket80SpeedTest {
    private static final int ERROR = -1;
    private static final int PORT = 80;
    private final int timeout = 5000;

    public int getTimeout() {
        return timeout;
    }

    public int speedTest(String address) {
        if (address == null || address.length() == 0) {
            return ERROR;
        }
        String host = address;
        int port = PORT;
        try {
            if (address.contains("://")) {
                URI uri = URI.create(address);
                host = uri.getHost();
                if (uri.getPort() > 0) {
                    port = uri.getPort();
                }
            } else if (address.indexOf(':') > 0 && address.indexOf(':') == address.lastIndexOf(':')) {
                host = address.substring(0, address.indexOf(':'));
                // A non-numeric port such as "a:x" throws and is caught, giving -1.
                port = Integer.parseInt(address.substring(address.indexOf(':') + 1));
            }
        } catch (Exception e) {
            return ERROR;
        }
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            // InetSocketAddress resolves host names, so a DNS lookup can add to the time measured.
            socket.connect(new InetSocketAddress(host, port), timeout);
            return (int) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            return ERROR;
        }
    }
}
