/*
 * Static facade that routes print, warn, error and level checks to one replaceable Logger, by
 * default a StdoutLogger created disabled. setLogger swaps the target for every later call.
 */
package com.calroto.transport.util;

/**
 * Basic logger that prints to sysout or error
 */
public class Log2 {

    public static interface Logger {

        boolean isLoggable(int logLevel);
        void print(String message);
        void error(String message, Throwable t);
        void warn(String message, Throwable t);
    }


    /**
     * StdoutLogger's isLoggable reports only its enabled flag and ignores the level, while print,
     * error and warn write regardless of the flag, so filtering happens only where callers check
     * isLoggable.
     */
    private static Logger logger = new StdoutLogger(false);

    /**
     * A null logger makes every later call throw NullPointerException.
     */
    public static void setLogger(Logger l) {
        logger = l;
    }

    public static boolean isLoggable(int logLevel) {
        return logger.isLoggable(logLevel);
    }

    public static void print(String msg) {
        logger.print(msg);
    }

    public static void error(String msg, Throwable t) {
        logger.error(msg, t);
    }

    public static void warn(String message, Throwable t) {
        logger.warn(message, t);
    }


    public static class StdoutLogger implements Logger {
        private boolean enabled;

        public StdoutLogger(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isLoggable(int logLevel) {
            return enabled;
        }

        @Override
        public void print(String message) {
            System.out.println(message);
        }

        @Override
        public void error(String message, Throwable t) {
            System.out.println(message);
            // t must be non-null. The message goes to standard out while the stack trace goes to
            // standard error.
            t.printStackTrace();
        }

        @Override
        public void warn(String message, Throwable t) {
            System.out.println(message);
            t.printStackTrace();
        }
    }

}
