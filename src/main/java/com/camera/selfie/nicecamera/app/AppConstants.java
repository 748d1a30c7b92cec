package com.camera.selfie.nicecamera.app;

/**
 * Hằng số của app
 */
public class AppConstants {
    //Thay doi ten ung dung
    public static String appName = "Candycamera";

}
