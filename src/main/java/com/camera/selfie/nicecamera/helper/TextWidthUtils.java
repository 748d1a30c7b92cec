package com.camera.selfie.nicecamera.helper;

public class TextWidthUtils {
    @SuppressWarnings("unused")
	private static String TAG = "CommonUtils";

    // ASCII characters count as half a unit, all others as a full unit
    public static long computeTextWidth(CharSequence text){
        double count = 0;
        for (int i = 0; i < text.length(); i++){
            char c = text.charAt(i);
            // Codes 0 and 127 fall outside this range and count as full units.
            if(c > 0 && c < 127)
                count +=0.5;
            else count +=1;
        }
        // Rounds half up, so "abc" sums to 1.5 and returns 2.
        return Math.round(count);
    }
}
