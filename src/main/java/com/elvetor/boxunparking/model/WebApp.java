package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.Http;

/**
 * Base URL of the server's web interface, which the home content, order detail and booking
 * models use; it is the same server root.
 */
public class WebApp {
    public static final String NEW_INTERFACE = Http.ROOT;
}
