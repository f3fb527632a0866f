/*
 * A full-screen popup with a grid of two WeChat share targets: position 0 sends a web page to a
 * chat session and position 1 to the timeline. The caller sets the link, title and content before
 * an item is tapped; title and content are attached only when non-empty. It uses BasePopup's
 * mContext and mPopupWindow, and the cancel button closes the popup through closePopup.
 */
package com.privolix.yika.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.zuche.BasePopup;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharePop extends BasePopup implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private String shareContent, shareTitle, shareLink, shareIcon;
	
	private IWXAPI api;
	GridView mGridView;
	List<ShareTag> mList;

	/**
	 * The popup fills the parent, reacts to touches, and is dismissable by touching outside it.
	 */
	public SharePop(Context context) {
		api = WXAPIFactory.createWXAPI(context, "WX_APP_ID");
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.share_fragment, null);
		mGridView = (GridView) view.findViewById(R.id.shared_list);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画

		mGridView.setOnItemClickListener(this);

		// The order of entries here must match the positions handled in onItemClick; index 0 is
		// chat and index 1 is timeline.
		mList = new ArrayList<ShareTag>();
		ShareTag wxTag = new ShareTag();
		wxTag.drawable = R.drawable.shared_weixin;
		wxTag.name = "微信";
		mList.add(wxTag);
		
		ShareTag pyqTag = new ShareTag();
		pyqTag.drawable = R.drawable.shared_friends;
		pyqTag.name = "朋友圈";
		mList.add(pyqTag);
		
		mGridView.setAdapter(new MyGridAdapter());
		mGridView.setOnItemClickListener(this);
		view.findViewById(R.id.cancel_share).setOnClickListener(this);
	}
	
	public void setShareLink(String link) {
		shareLink = link;
	}
	
	public void setShareContent(String content) {
		shareContent = content;
	}
	
	public void setShareTitle(String title) {
		shareTitle = title;
	}

	public void setShareIcon(String icon) {
		shareIcon = icon;
	}

	class ShareTag {
		int drawable;
		String name;
	}

	/**
	 * Reuses recycled row views by keeping their child views in a ViewHolder stored as the row's
	 * tag; getCount returns 0 when mList is null.
	 */
	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareTag tag = mList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shared_list_item, null);
				holder = new ViewHolder();
				holder.imageIcon = (ImageView) convertView.findViewById(R.id.shared_icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.shared_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageIcon.setImageResource(tag.drawable);
			holder.tvName.setText(tag.name);
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Utils.MyLoge("onItemClick===position = " + position);
		switch (position) {
		case 0:
			toWx();
			break;
		case 1:
			toPyq();
			break;
		default:
			break;
		}
	}

	/**
	 * The thumbnail is decoded from a drawable and scaled to 120×120. The original bitmap is
	 * recycled once the copy exists, and the copy is recycled inside bmpToByteArray after being
	 * compressed to PNG bytes.
	 */
	private void toWx() {

		WXWebpageObject wx = new WXWebpageObject();
		wx.webpageUrl = shareLink;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneSession;

		WXMediaMessage msg = new WXMediaMessage(wx);

		if (shareTitle != null && !shareTitle.equals("")) {
			msg.title = shareTitle;
		}
		if (shareContent != null && !shareContent.equals("")) {
			msg.description = shareContent;
		}
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
		thumb.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		req.message = msg;
		Utils.MyLoge(msg.toString());
		api.sendReq(req);

	}

	/**
	 * Same message as toWx but posted to the timeline scene, and sent without thumbnail data.
	 */
	private void toPyq() {
		WXWebpageObject wx = new WXWebpageObject();
		wx.webpageUrl = shareLink;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		WXMediaMessage msg = new WXMediaMessage(wx);

		if (shareTitle != null && !shareTitle.equals("")) {
			msg.title = shareTitle;
		}
		if (shareContent != null && !shareContent.equals("")) {
			msg.description = shareContent;
		}
		req.message = msg;
		api.sendReq(req);

	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. Recycling after compress is fine
	 * because the bytes are already in output.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancel_share:
			closePopup();
			break;
		}
	}

	class ViewHolder {
		ImageView imageIcon;
		TextView tvName;
	}

}
