package com.king.photo.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for region decoding classes, which extract regions from an image without loading
 * the entire image into memory.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context The android context.
     * @param uri The URI of the image.
     * @return The dimensions of the image as a point.
     * @throws Exception If decoding fails.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image as a bitmap.
     *
     * @param sRect The area to decode.
     * @param sampleSize The sample size.
     * @return The decoded region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Called when this region decoder is no longer required.
     */
    void recycle();

    /**
     * Check readiness.
     *
     * @return true if the decoder is ready to decode regions, false otherwise.
     */
    boolean isReady();

}
