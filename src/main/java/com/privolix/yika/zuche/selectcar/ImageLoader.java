package com.privolix.yika.zuche.selectcar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.privolix.yika.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the row pictures of a ListView and keeps them in a memory cache. A row shows its cached
 * picture at once (showImage); the pictures of the rows in view are downloaded only when the
 * adapter asks (loadImages, while the list rests), and pending downloads are dropped while it
 * scrolls (cancelAllAsyncTask). Each row's ImageView carries its URL as tag, so a finished picture
 * goes to the rows that still show that URL.
 */
public class ImageLoader {

	/** The picture URL of each row, by position. */
	public String[] mUrls;

	private ListView mListView;
	private LruCache<String, Bitmap> mCache;
	/**
	 * At most one download runs per URL. An entry lives until its picture arrives or the tasks are
	 * cancelled.
	 */
	private Map<String, LoadImageTask> mTasks = new HashMap<String, LoadImageTask>();

	public ImageLoader(ListView listView) {
		mListView = listView;
		// The cache holds an eighth of the app's heap, counted in bytes. A 256 MB maximum gives 32
		// MB of pictures.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counted in bytes, to match the byte limit above.
				return value.getByteCount();
			}
		};
	}

	/** The cached picture of the URL, or the default picture until it is loaded. */
	public void showImage(ImageView imageView, String url) {
		// A null URL shows the default picture, and so does a URL still loading.
		Bitmap bitmap = url == null ? null : mCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.car_image_default);
		}
	}

	/** Loads the pictures of the rows from start up to, not including, end. */
	public void loadImages(int start, int end) {
		if (mUrls == null) {
			return;
		}
		// Negative starts and ends past the array are clipped.
		for (int i = Math.max(start, 0); i < end && i < mUrls.length; i++) {
			String url = mUrls[i];
			// URLs already downloading are skipped, so rows sharing one picture share one task.
			if (url == null || url.length() == 0 || mTasks.containsKey(url)) {
				continue;
			}
			Bitmap bitmap = mCache.get(url);
			if (bitmap != null) {
				// A cached picture goes onto the rows at once, without a task.
				setImage(url, bitmap);
			} else {
				LoadImageTask task = new LoadImageTask(url);
				mTasks.put(url, task);
				task.execute();
			}
		}
	}

	/** Drops every download still running. */
	public void cancelAllAsyncTask() {
		for (LoadImageTask task : mTasks.values()) {
			// cancel(false) lets a running download finish but skips onPostExecute, so its picture
			// is neither cached nor shown.
			task.cancel(false);
		}
		// Cleared so that the next loadImages starts those URLs again.
		mTasks.clear();
	}

	private void setImage(String url, Bitmap bitmap) {
		for (int i = 0; i < mListView.getChildCount(); i++) {
			// Matching by tag means a recycled row that now shows another URL is left alone.
			View imageView = mListView.getChildAt(i).findViewWithTag(url);
			if (imageView instanceof ImageView) {
				((ImageView) imageView).setImageBitmap(bitmap);
			}
		}
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// Returns null when the bytes are not a picture. The caller then caches nothing.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		private final String mUrl;

		LoadImageTask(String url) {
			mUrl = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return download(mUrl);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Removed even when the download failed, so a later loadImages retries the URL.
			mTasks.remove(mUrl);
			if (bitmap != null) {
				mCache.put(mUrl, bitmap);
				setImage(mUrl, bitmap);
			}
		}
	}
}
