/*
 * Logs events and throwables. After init has run, it also logs every uncaught exception before
 * handing it to the handler that was installed before.
 */
package net.caltano.report;

import android.content.Context;
import android.util.Log;

/**
 * Reports app events and caught errors to the log; init also reports uncaught errors before the
 * default handler runs.
 */
public class ErrorReporter {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        // Repeated calls return here, so the default handler is wrapped only once.
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                report(e);
                // Calling the previous handler keeps its behaviour after the error is logged. When
                // there was none, only the log remains.
                if (handler != null) {
                    handler.uncaughtException(t, e);
                }
            }
        });
    }

    public static void report(String event, String detail) {
        Log.i("ErrorReporter", event + " " + detail);
    }

    public static void report(Throwable e) {
        // String.valueOf turns a null message into the text null.
        Log.e("ErrorReporter", String.valueOf(e.getMessage()), e);
    }
}
