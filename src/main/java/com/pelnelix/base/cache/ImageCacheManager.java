package com.pelnelix.base.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pelnelix.base.net.RequestManager;
import com.pelnelix.care.main.fragment.MainMapFragment;
import com.pelnelix.care.main.model.Nurse;

/**
 * Loads images through the app's request queue and keeps recent ones in memory.
 */
public class ImageCacheManager {

	private static ImageLoader mImageLoader;

	private static RequestQueue mQueue;

	/**
	 * The loader of the app's request queue; made again when the app starts with a new queue.
	 */
	private static synchronized ImageLoader getImageLoader() {
		if (mImageLoader == null || mQueue != RequestManager.getRequestQueue()) {
			mQueue = RequestManager.getRequestQueue();
			final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};
			mImageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public static ImageLoader.ImageContainer loadImage(String url, ImageLoader.ImageListener listener) {
		return getImageLoader().get(url, listener);
	}

	/**
	 * Shows the image in the view while the view's tag is still this URL; the default drawable
	 * stands until it comes, and stays when it fails.
	 */
	public static ImageLoader.ImageListener getImageListener(final String url, final ImageView view,
			final Drawable defaultDrawable) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (!url.equals(view.getTag())) {
					return;
				}
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				} else if (defaultDrawable != null) {
					view.setImageDrawable(defaultDrawable);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (defaultDrawable != null && url.equals(view.getTag())) {
					view.setImageDrawable(defaultDrawable);
				}
			}
		};
	}

	/**
	 * Like the plain listener, and adds the nurse's marker once the avatar is in (or has failed).
	 */
	public static ImageLoader.ImageListener getImageListener(final String url, final ImageView view,
			final Drawable defaultDrawable, final MainMapFragment fragment, final Nurse nurse, final View markerView) {
		final ImageLoader.ImageListener listener = getImageListener(url, view, defaultDrawable);
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				listener.onResponse(response, isImmediate);
				if (response.getBitmap() != null) {
					fragment.addMarker(nurse, markerView);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
				fragment.addMarker(nurse, markerView);
			}
		};
	}

}
