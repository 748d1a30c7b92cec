/*
 * Rotations in quarter turns; fromDegrees maps 0, 90, 180 and 270 to them, treats 360 as NORMAL
 * and throws IllegalStateException for any other value.
 */
package com.camera.selfie.nicecamera.helper;

public enum Rotation
{
	NORMAL,
	ROTATION_90,
	ROTATION_180,
	ROTATION_270;

	public static Rotation fromDegrees(int currentRotation) {
		switch (currentRotation) {
			case 0:
				return NORMAL;
			case 90:
				return ROTATION_90;
			case 180:
				return ROTATION_180;
			case 270:
				return ROTATION_270;
			case 360:
				return NORMAL;
		}

		throw new IllegalStateException(currentRotation + " is an unknown rotation. Needs to be either 0, 90, 180 or 270!");
	}
}
