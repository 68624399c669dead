/*
 * Holds the server host and the fixed request paths that the network layer builds its addresses
 * from.
 */
package com.sytelor.net;

public class AppUrl {

    public final static String DOMAIN = "app-server.example";
    public final static String HOST = "http://app-server.example/api/";
    public static String APP_URL = HOST + "minfo/call.action";
    public static String APP_FULI_TASK_LOG_REPORT_URL = "http://203.0.113.10/v1/app/content/fltaskUrlLog";
}
