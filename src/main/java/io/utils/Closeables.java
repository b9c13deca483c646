package io.utils;

import java.io.Closeable;

import exceptions.ThrowableUtil;

/**
 * Utility methods for working with {@link Closeable} objects.
 */
public abstract class Closeables {

    /**
     * Closes the given object. When {@code cause} is set, a failure while closing is attached
     * to it as a suppressed exception instead of being thrown.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable cause) {
        // A close failure reaches this catch only when cause is null; sneakyThrow rethrows it
        // unchanged, checked or not, without wrapping it.
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    // With a cause present, a close failure never propagates; it is attached to
                    // cause as a suppressed exception.
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        ThrowableUtil.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (Throwable exceptionInClose) {
            throw sneakyThrow(exceptionInClose);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
