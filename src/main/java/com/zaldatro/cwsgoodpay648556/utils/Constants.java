/*
 * Holds app-wide values: the API base URL, a network timeout in seconds and the two response type
 * strings.
 */
package com.zaldatro.cwsgoodpay648556.utils;

public class Constants {
    public static final String BASE_URL = "https://api-host.example/";  // Base URL for your API
    public static final int TIMEOUT = 60;  // Timeout for network requests in seconds


    // Response Types
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
}
