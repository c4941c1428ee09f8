/*
 * Runs external commands and captures their text. execPing builds a ping command line. exec, which
 * NetTraceRoute also uses, starts the process, reads its merged output to the end and returns it.
 * Both block the calling thread until the process exits.
 */
package com.netease.loginapi.util.network.diagno.impl;

import com.netease.loginapi.util.network.MamLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Pings with the system's ping command; its output is the result. */
public final class NetPing {
    private NetPing() {
    }

    public static class PingTask {
        final String host;
        final int count;

        public PingTask(String host, int count) {
            this.host = host;
            this.count = count;
        }
    }

    /** The ping command's output ("" when it can't run). */
    public static String execPing(PingTask task) {
        // With count 4 and host h the command is "ping -c 4 h", four echo requests whose whole
        // output is returned.
        return exec("ping", "-c", String.valueOf(task.count), task.host);
    }

    static String exec(String... command) {
        StringBuilder out = new StringBuilder();
        try {
            // Merging stderr into stdout means error text comes back as part of the result, and
            // only one stream has to be drained.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                out.append(line).append('\n');
            }
            reader.close();
            // The exit code is never read, so a failed ping still returns whatever text it
            // printed.
            process.waitFor();
        } catch (Exception e) {
            MamLog.e("ping failed: " + e.getMessage());
        }
        return out.toString();
    }
}
