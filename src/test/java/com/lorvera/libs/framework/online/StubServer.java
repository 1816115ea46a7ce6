/*
 * Runs the stubs/OnlineServer.java program as a separate process on a free local port and points
 * OnlineController at it through a system property. Start must come before Mailed or Call. A
 * daemon thread copies the process output into the shared console buffer, and Mailed scans that
 * buffer for mailed codes and then empties it. Call turns one controller operation into a future
 * that is completed by its Response, and runs posted tasks until the answer arrives.
 */
package com.lorvera.libs.framework.online;

import com.lorvera.libs.GdxTestApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * stubs/OnlineServer.java on a free port, the controller pointed at it; its console keeps the mails.
 */
public class StubServer {
    private static Process process;
    /**
     * This buffer is written by the reader thread and read by test threads, which is why it is a
     * StringBuffer and not a StringBuilder.
     */
    private static final StringBuffer console = new StringBuffer();

    public static void Start() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed at once so the child
        // process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The child runs with the test JVM's own java command, or "java" if that is unknown. Error
        // output is merged into standard output so that a start failure shows up in the first
        // line.
        process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
                "stubs/OnlineServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = reader.readLine();
        // A null line means the process ended before printing anything.
        if (first == null || !first.contains("listening")) throw new IllegalStateException("OnlineServer: " + first);
        Thread thread = new Thread(() -> reader.lines().forEach(line -> console.append(line).append('\n')));
        // As a daemon thread, the reader does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        System.setProperty(OnlineController.SERVER_PROPERTY, "http://localhost:" + port);
    }

    public static void Stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /**
     * The last "<what> <digits>" mailed to nick since the last read, e.g. Mailed("Ana", "PIN").
     */
    public static String Mailed(String nick, String what) throws InterruptedException {
        // The pattern matches output such as "(Ana): PIN 4821" followed by a newline and captures
        // 4821.
        Pattern pattern = Pattern.compile("\\(" + nick + "\\): " + what + " (\\d+)\n");
        // The loop polls up to 100 times at 50 ms, about five seconds. The last match wins, and
        // clearing the console makes the next call see only later mails.
        for (int i = 0; i < 100; i++) {
            Matcher m = pattern.matcher(console);
            String last = null;
            while (m.find()) last = m.group(1);
            if (last != null) {
                console.setLength(0);
                return last;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Runs one operation and waits for its answer: "ok:<text>" or "<code>:<message>".
     */
    public static String Call(Consumer<OnlineController.Response> operation) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        operation.accept(new OnlineController.Response() {
            public void Ok(String msg) {
                answer.complete("ok:" + msg);
            }

            public void Error(int numError, String message) {
                answer.complete(numError + ":" + message);
            }
        });
        GdxTestApp.RunPostedUntil(answer::isDone);
        // If RunPostedUntil returns before Ok or Error has run, the result is "timeout".
        return answer.getNow("timeout");
    }
}
