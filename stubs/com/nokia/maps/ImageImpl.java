// Stand-in for the HERE Android SDK 3.x (not served here): the engine's image and its one public Image.
package com.nokia.maps;

import com.here.android.mpa.common.Image;

public class ImageImpl {
    private final Image image = new Image();

    public static Image create(ImageImpl impl) {
        return impl != null ? impl.image : null;
    }
}
