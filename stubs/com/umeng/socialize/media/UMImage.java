/* Stand-in for the old Umeng social SDK (not on Maven Central): an image, given by URL, attached to a share. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/**
	 * The context and URL are ignored here; the real class keeps the image.
	 */
	public UMImage(Context context, String imageUrl) {
	}
}
