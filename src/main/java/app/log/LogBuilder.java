package app.log;

import java.util.Calendar;

/**
 * Builder for parts that all message parts of a single log entry share.
 * Idea: Build message when you want to print / output it only, clear and reuse build after that.
 */
public class LogBuilder {
    /**
     * Both ids are read once, when the class initializes, so tid is the thread that first loaded
     * this class, not the one writing each entry.
     */
    public static final int pid = android.os.Process.myPid();
    public static final int tid = android.os.Process.myTid();
    public StringBuilder buffer = new StringBuilder(560);
    public StringBuilder fileBuffer;

    public LogBuilder(boolean writeToFile) {
        if (writeToFile) {
            this.fileBuffer = new StringBuilder(560);
        }
    }

    /**
     * Writes the year, two-digit month and day, then the time. Month 3, day 7 at 9:05:02 and 45 ms
     * gives the year followed by "0307-09:05:02.45|pid-tid|". Millis are not padded.
     */
    public final void appendTimestamp( StringBuilder stringBuilder) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        long millis = calendar.get(Calendar.MILLISECOND);
        stringBuilder.append(year);
        stringBuilder.append(padTwoDigits(month));
        stringBuilder.append(padTwoDigits(day));
        stringBuilder.append('-');
        stringBuilder.append(padTwoDigits(hour));
        stringBuilder.append(':');
        stringBuilder.append(padTwoDigits(min));
        stringBuilder.append(':');
        stringBuilder.append(padTwoDigits(second));
        stringBuilder.append('.');
        stringBuilder.append(millis);
        stringBuilder.append('|');
        stringBuilder.append(pid);
        stringBuilder.append('-');
        stringBuilder.append(tid);
        stringBuilder.append('|');
    }

    /**
     * Returns the buffer length after appending. With null or no params nothing is added, not even
     * the prefix. Every param, the last one included, is followed by " ; ".
     */
    public int appendMessage(String msgPrefix, Object[] params) {
        int start;
        if (params == null || params.length == 0) {
            start = buffer.length();
            return start;
        }
        if (msgPrefix != null) {
            buffer.append(msgPrefix);
        }
        for (Object param : params) {
            buffer.append(param).append(" ; ");//the separator can be replaced by others
        }
        return buffer.length();
    }

    /**
     * Get range, should not be reused later.
     */
    public String getRange(int start, int end) {
        // Indexes come from appendMessage results and stay valid only until startEntry clears the
        // buffer.
        return buffer.substring(start, end);
    }

    /**
     * Maps priority 0..4 to V, D, I, W, E; anything else is N.
     */
    public final char getLevelLetter( int priority) {
        switch (priority) {
            case 0:
                return 'V';
            case 1:
                return 'D';
            case 2:
                return 'I';
            case 3:
                return 'W';
            case 4:
                return 'E';
            default:
                return 'N';
        }
    }

    public final String padTwoDigits(int i) {
        return (i < 10) ? ("0" + i) : String.valueOf(i);
    }

    /**
     * Start new entry as current one is finished.
     */
    public void startEntry( int priority,  String tag) {
        // A buffer grown past 560 chars is replaced rather than cleared, so one long entry does
        // not keep its large array alive.
        if (buffer.capacity() > 560) {
            buffer = new StringBuilder(560);
        } else {
            buffer.delete(0, buffer.length());
        }
        if (fileBuffer != null) {
            if (fileBuffer.capacity() > 560) {
                fileBuffer = new StringBuilder(560);
            } else {
                fileBuffer.delete(0, fileBuffer.length());
            }
            appendTimestamp(fileBuffer);
            fileBuffer.append(getLevelLetter(priority)).append('|');
            fileBuffer.append(tag).append('|');
        }
    }

    /**
     * Append the current entry (prefix, or the message parts if prefix is null) to out.
     */
    public void flushTo(StringBuffer out, String prefix) {
        if (fileBuffer == null || out == null) {
            return;
        }

        // start marks the end of the header written by startEntry. Only what follows it is
        // removed, so later flushes of the same entry reuse the header.
        int start = fileBuffer.length();
        if (prefix != null) {
            fileBuffer.append(prefix).append(System.lineSeparator());
        } else {
            fileBuffer.append(buffer).append(System.lineSeparator());
        }
        out.append(fileBuffer);
        fileBuffer.delete(start, fileBuffer.length());//Delete this entry and reuse the buffer the next time
    }
}
