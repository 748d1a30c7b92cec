package com.camera.selfie.nicecamera.appview.bottomnavigation.listener;

/**
 * BottomNavigation holds at most one listener; setting another replaces it.
 */
public interface OnSelectedItemChangeListener {
    /**
     * Called on every tap of a tab, the selected one too, with the tab's view id.
     */
    void onSelectedItemChanged(int viewId);
}
