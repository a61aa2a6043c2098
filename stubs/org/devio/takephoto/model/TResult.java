/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves: takes a
 * photo with the camera app or picks images from the gallery, crops them to the asked size and
 * compresses them, asking for the permissions first. Only what the app calls.
 */
package org.devio.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {
    private final List<TImage> images = new ArrayList<>();

    public List<TImage> getImages() {
        return images;
    }
}
