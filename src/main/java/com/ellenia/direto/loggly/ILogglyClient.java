/*
 * Contract for a Loggly sender, with a callback that is told of success or failure.
 */
package com.ellenia.direto.loggly;

/**
 * A client that ships log messages to Loggly.
 */
public interface ILogglyClient {

    /**
     * Told whether a send reached Loggly.
     */
    interface Callback {
        void success();

        void failure();
    }
}
