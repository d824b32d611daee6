// Stands in for the LINE SDK's image loader: an image of the SDK's own resources, by its path on the class path.
package jp.quatenex.line.android.sdk.auth.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class ResourceImage {

    private ResourceImage() {
    }

    /**
     * @return the image, or null if the SDK holds none at the path
     */
    public static Drawable getDrawable(Context context, String path) {
        InputStream in = ResourceImage.class.getClassLoader().getResourceAsStream(path);
        return in == null ? null : Drawable.createFromStream(in, path);
    }
}
