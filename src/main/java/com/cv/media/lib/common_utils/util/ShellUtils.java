/*
 * Runs the command through "sh -c", so pipes and redirections in the text work.
 */
package com.cv.media.lib.common_utils.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a shell command and returns what it prints.
 */
public class ShellUtils {

    /** The command's output, trimmed; null when it could not run. */
    public static String execForOutput(String command) {
        Process process = null;
        try {
            // Stderr is merged into the output, so error text comes back as if it were normal
            // output.
            process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with '\n' and no trailing newline; with trim this makes
                    // "a\nb\n" come back as "a\nb".
                    if (output.length() > 0) {
                        output.append('\n');
                    }
                    output.append(line);
                }
            }
            // The output is drained before waiting, so a command that fills the pipe cannot block
            // forever. The exit code is not checked, so a failing command still returns its text.
            process.waitFor();
            return output.toString().trim();
        } catch (Exception e) {
            // null means the command could not be run or read, while "" means it ran and printed
            // nothing.
            return null;
        } finally {
            if (process != null) {
                // Runs on every path, including after an interrupt or a read failure.
                process.destroy();
            }
        }
    }
}
