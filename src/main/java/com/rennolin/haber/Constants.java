/*
 * Holds one shared value: the tag the app's log lines use.
 */
package com.rennolin.haber;

public class Constants {
    public static final String LOG_TAG = "Haber";
}
