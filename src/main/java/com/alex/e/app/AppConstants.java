package com.alex.e.app;

/**
 * Folder names under the app's cache directories.
 */
public class AppConstants {
    /**
     * Begins and ends with "/" so it joins as root + RECORD_DIR + file name.
     */
    public static final String RECORD_DIR = "/record/";
}
