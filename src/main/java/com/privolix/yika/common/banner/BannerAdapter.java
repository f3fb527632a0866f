/*
 * Builds one ImageView page per entry of the shared static Cfg.bannerAdList. Each page loads its
 * picture through Picasso and opens its link, title and content in YKWebActivity on tap. The list
 * is read afresh in getCount and instantiateItem, so both see the same Cfg field.
 */
package com.privolix.yika.common.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privolix.yika.common.Cfg;
import com.privolix.yika.webview.YKWebActivity;
import com.squareup.picasso.Picasso;

/**
 * One page per ad of Cfg.bannerAdList: its image, and a tap opens its link.
 */
public class BannerAdapter extends PagerAdapter {

	private Context mContext;

	public BannerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list, as before the init reply fills it, counts as zero pages, so instantiateItem
		// is never asked for a position.
		return Cfg.bannerAdList == null ? 0 : Cfg.bannerAdList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The ad is captured as final, so each page's click listener keeps its own ad rather than
		// reading a position later.
		final Cfg.AdClass ad = Cfg.bannerAdList.get(position);
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setContentDescription(ad.title);
		// Picasso loads in the background, so the page can show empty until the picture arrives.
		Picasso.with(mContext).load(ad.imageUrl).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, YKWebActivity.class);
				intent.putExtra(YKWebActivity.INTENT_TITLE, ad.title);
				intent.putExtra(YKWebActivity.INTENT_URL, ad.linkUrl);
				intent.putExtra(YKWebActivity.INTENT_CONTENT, ad.content);
				mContext.startActivity(intent);
			}
		});
		// The page is added to the container here and removed in destroyItem, as ViewPager
		// expects.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
