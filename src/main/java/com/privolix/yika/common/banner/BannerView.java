/*
 * A ViewPager linked to a BannerPointView and a self-reposting Handler runnable. setBannerPoints
 * must come before setAdapter, or the row is never sized. The host screen has to call onResume and
 * onPause for the automatic turning to start and stop.
 */
package com.privolix.yika.common.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's carousel: pages through its adapter's ads, turning by itself every few
 * seconds between onResume and onPause, with its points following the page.
 */
public class BannerView extends ViewPager {

	public static final long TURN_DELAY = 4000;

	private BannerPointView mPoints;
	private Handler mHandler = new Handler();
	private Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				// The modulo wraps the last page back to the first; with 3 pages, page 2 turns to
				// 0.
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			// The runnable reposts itself even with one page or none, so only onPause ends the
			// loop.
			mHandler.postDelayed(this, TURN_DELAY);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mPoints != null) {
					mPoints.setCurrentPoint(position);
				}
			}
		});
	}

	public void setBannerPoints(BannerPointView points) {
		mPoints = points;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (mPoints != null) {
			// The points are sized only here, so a later change in the adapter's count does not
			// reach them.
			mPoints.setPointCount(adapter == null ? 0 : adapter.getCount());
		}
	}

	public void onResume() {
		// Removing first keeps repeated onResume calls from starting a second loop.
		mHandler.removeCallbacks(mTurn);
		mHandler.postDelayed(mTurn, TURN_DELAY);
	}

	public void onPause() {
		mHandler.removeCallbacks(mTurn);
	}
}
