/*
 * Reads and writes four boolean camera options in the private preferences file 9Camera. Each
 * setter writes one key and calls commit, which blocks until the write finishes.
 */
package com.camera.selfie.nicecamera.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SettingsStore {

	private Context context;
	private SharedPreferences prefs;
	
	public SettingsStore(Context context) {
		this.context = context;
		// Every instance opens the same file, so values written through one are seen by the
		// others.
		prefs = context.getSharedPreferences("9Camera",Context.MODE_PRIVATE);
	}
	
	public void setTouchToShot(boolean enabled) {
		Editor edt = prefs.edit();
		edt.putBoolean("touchtoshot", enabled);
		edt.commit();
	}
	
	public boolean getTouchToShot() {
		return prefs.getBoolean("touchtoshot", false);
	}
	
	public void setFlashState(boolean enabled) {
		Editor edt = prefs.edit();
		edt.putBoolean("flashstate", enabled);
		edt.commit();
	}
	
	public boolean getFlashState() {
		return prefs.getBoolean("flashstate", false);
	}
	
	public void setConShot(boolean enabled) {
		Editor edt = prefs.edit();
		edt.putBoolean("conshot", enabled);
		edt.commit();
	}
	
	public boolean getConShot() {
		return prefs.getBoolean("conshot", false);
	}

	public void setAutoShotFace(boolean enabled) {
		Editor edt = prefs.edit();
		edt.putBoolean("autoshotface", enabled);
		edt.commit();
	}

	public boolean getAutoShotFace(){
		// Unlike the other three options, face auto-shot defaults to on when it was never saved.
		return prefs.getBoolean("autoshotface",true);
	}
}
