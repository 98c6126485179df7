/*
 * Stand-in for the Papertrail Timber tree: it opens no connection. Each line at or above the
 * priority is written, as the syslog line it would send, to the device log.
 */
package me.jagdeep.papertrail.timber;

import android.util.Log;

import timber.log.Timber;

public class PapertrailTree extends Timber.Tree {
    private static final String TAG = "Papertrail";
    private static final int FACILITY_USER = 1;

    private final String mSystem, mProgram, mLogger;
    private final int mPriority;

    private PapertrailTree(Builder builder) {
        mSystem = builder.mSystem;
        mProgram = builder.mProgram;
        mLogger = builder.mLogger;
        mPriority = builder.mPriority;
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= mPriority;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, TAG, syslogLine(priority, tag, message));
    }

    /** "<PRI>system program logger: tag: message", PRI being the user facility and the severity. */
    String syslogLine(int priority, String tag, String message) {
        return "<" + (FACILITY_USER * 8 + severity(priority)) + ">" + mSystem + " " + mProgram + " "
                + mLogger + ": " + tag + ": " + message;
    }

    private static int severity(int priority) {
        switch (priority) {
            case Log.ASSERT: return 2;
            case Log.ERROR: return 3;
            case Log.WARN: return 4;
            case Log.INFO: return 6;
            default: return 7;
        }
    }

    public static class Builder {
        private String mSystem = "", mProgram = "", mLogger = "";
        private int mPriority = Log.VERBOSE;

        public Builder system(String system) {
            mSystem = system;
            return this;
        }

        public Builder program(String program) {
            mProgram = program;
            return this;
        }

        public Builder logger(String logger) {
            mLogger = logger;
            return this;
        }

        /** No connection is opened, so the host is not used. */
        public Builder host(String host) {
            return this;
        }

        /** No connection is opened, so the port is not used. */
        public Builder port(int port) {
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        public PapertrailTree build() {
            return new PapertrailTree(this);
        }
    }
}
