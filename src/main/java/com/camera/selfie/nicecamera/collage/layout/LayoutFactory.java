/*
 * Maps a layout index to the builder that produces that collage layout at the given size.
 */
package com.camera.selfie.nicecamera.collage.layout;

import com.camera.selfie.nicecamera.collage.model.CollageLayout;

public class LayoutFactory {

    public static CollageLayout createLayout(int index, int width, int height) {
        switch (index) {
            case 0:
                return GridLayout.build(width, height);
            case 1:
                return ThreePartLayout.build(width, height);
            case 2:
                return DiagonalLayout.build(width, height);
            case 3:
                return StripLayout.build(width, height);
            case 4:
                return HalfSplitLayouts.buildTwoRowLayout(width, height);
            // Any index outside 0 to 4, negative ones included, falls back to the same grid layout
            // as index 0.
            default:
                return GridLayout.build(width, height);
        }
    }
}
