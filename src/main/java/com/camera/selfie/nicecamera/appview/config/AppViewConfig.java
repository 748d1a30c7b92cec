package com.camera.selfie.nicecamera.appview.config;

/**
 * The view settings that AppGlobals holds; no member of it is used yet.
 */
public class AppViewConfig {
}
