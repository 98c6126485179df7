package com.obvivex.nottify.utils;

import timber.log.Timber;

public class UTILS {
    /** Debug logging through Timber, so that every planted tree receives it. */
    public static class Log {
        public static void d(String tag, String message) {
            Timber.tag(tag).d(message);
        }
    }
}
