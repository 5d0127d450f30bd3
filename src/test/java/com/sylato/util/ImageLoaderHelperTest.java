/*
 * Checks that ImageLoaderHelper sets up the universal image loader on first use and reads bitmaps
 * back from its disk cache. A placeholder is shown for an empty URI. A PNG then written to the
 * cache file for a URI becomes visible through getCacheImageBitmap.
 */
package com.sylato.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

	@Test
	public void imageLoadingIsSetUpWithTheDiskCache() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ColorDrawable placeholder = new ColorDrawable(0xff00ff00);
		// the app's start set the loader up with the folder of the first test's app
		ImageLoader.getInstance().destroy();
		// the Drawable form sets the loader up on first use
		ImageLoaderHelper.getInstance().displayImage("", view, placeholder);
		assertTrue(ImageLoader.getInstance().isInited());
		// An empty URI leaves the placeholder in the view.
		assertSame(placeholder, view.getDrawable());

		String uri = "http://127.0.0.1/snap/cam1.jpg";
		// Nothing is cached for this URI yet, so there is no bitmap.
		assertNull(ImageLoaderHelper.getInstance().getCacheImageBitmap(uri));
		// The disk cache maps the URI to a file path, which must lie under UPDATE_KEEPER_SAVE_URL.
		File cached = ImageLoader.getInstance().getDiscCache().get(uri);
		assertTrue(cached.getPath().startsWith(MyActivityMix_UbiaApplication.UPDATE_KEEPER_SAVE_URL));
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// A 4 × 4 PNG written straight to that file is what the helper should now decode.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertNotNull(ImageLoaderHelper.getInstance().getCacheImageBitmap(uri));
	}
}
