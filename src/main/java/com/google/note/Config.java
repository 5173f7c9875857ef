package com.google.note;

/**
 * The ad ids Bokosa reads. These are placeholders: a game sets its own before it creates Bokosa.
 */
public class Config {
    public static String ID_APP_ADMOB = "ca-app-pub-0000000000000000~0000000000";
    public static String ID_POPUP_ADMOB = "ca-app-pub-0000000000000000/0000000001";
    public static String ID_VIDEO_ADMOB = "ca-app-pub-0000000000000000/0000000002";
    public static String ID_APP_UNITY = "0000000";
    public static String ID_APP_VUNGLE = "000000000000000000000000";
    public static String ID_VIDEO_VUNGLE = "VIDEO-0000000";
    public static String ID_POPUP_VUNGLE = "POPUP-0000000";
}
