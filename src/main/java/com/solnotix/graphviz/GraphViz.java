package com.solnotix.graphviz;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds DOT text line by line and renders it with the Graphviz dot program, which has to be on
 * the PATH.
 */
public class GraphViz {
    // Graphviz renders bitmaps at 96 DPI unless told otherwise; each increaseDpi() adds one step.
    private static final int DPI_STEP = 96;

    private final StringBuilder graph = new StringBuilder();
    /**
     * Starts at 96 and grows by 96 per increaseDpi() call, so after two calls it is 288.
     */
    private int dpi = 96;

    public void addln(String line) {
        graph.append(line).append('\n');
    }

    /**
     * Only returns the opening line; the caller has to pass it to addln itself, and likewise
     * end_graph.
     */
    public String start_graph() {
        return "digraph G {";
    }

    public String end_graph() {
        return "}";
    }

    public String getDotSource() {
        return graph.toString();
    }

    public void increaseDpi() {
        dpi += DPI_STEP;
    }

    /**
     * Runs dot with type as the output format (-T) and representationType as the layout engine
     * (-K), at the current DPI. If running dot fails, the stack trace is printed and whatever
     * bytes were read so far come back, possibly an empty array, with no exception.
     */
    public byte[] getGraph(String dotSource, String type, String representationType) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The current dpi is read on each call, so increaseDpi() only affects renders started
            // after it.
            Process process = new ProcessBuilder("dot", "-T" + type, "-K" + representationType,
                    "-Gdpi=" + dpi)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            // dot reads the whole graph before it writes anything, so the input is written and
            // closed first and the output read after.
            try (OutputStream in = process.getOutputStream()) {
                in.write(dotSource.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream result = process.getInputStream()) {
                result.transferTo(out);
            }
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption after the
            // empty or partial bytes come back.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
