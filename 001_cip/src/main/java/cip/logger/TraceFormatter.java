/*
 * Builds log lines from LogRecord fields in one reused StringBuffer. Each returned String is a
 * copy taken before the next call clears the buffer.
 */
package cip.logger;

import cip.pool.TimeUtil;

class TraceFormatter {

    public static final String lineSeparator = System
            .getProperty("line.separator");

    StringBuffer buffer;

    public TraceFormatter() {
        buffer = new StringBuffer(256);
    }

    /**
     * Output is thread|message:details - category, or thread - category when the message is empty.
     * A buffer that has grown past 1024 chars is replaced with a new 256-char one.
     */
    public String format(LogRecord record) {
        // drop an oversized buffer instead of keeping it around
        if (buffer.capacity() > 1024)
            buffer = new StringBuffer(256);
        else
            buffer.setLength(0);
        buffer.append(record.getThreadName());
        if (!record.getMessage().equals("")) {
            buffer.append("|");
            buffer.append(record.getMessage());
            buffer.append(":");
            buffer.append(record.getDetails());
        }
        buffer.append(" - ");
        buffer.append(record.getCategory());
        return buffer.toString();
    }

    /**
     * Reuses the buffer without the size check that format does.
     */
    public String formatTimestamped(LogRecord record) {
        buffer.setLength(0);
        buffer.append(currentTimestamp());
        buffer.append("|");
        buffer.append(record.getStackTrace());
        return buffer.toString();
    }

    private String currentTimestamp() {
        return TimeUtil.formatTimestamp(System.currentTimeMillis());
    }
}
