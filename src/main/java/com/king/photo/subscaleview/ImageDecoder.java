package com.king.photo.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
public interface ImageDecoder {

    /**
     * Decode an image.
     *
     * @param context The android context.
     * @param uri The URI of the image.
     * @return A decoded bitmap.
     * @throws Exception If decoding fails.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
