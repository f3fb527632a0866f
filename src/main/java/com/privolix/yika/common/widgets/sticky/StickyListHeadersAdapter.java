package com.privolix.yika.common.widgets.sticky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that also supplies sticky header views. getHeaderId and getHeaderView must agree:
 * positions with equal ids are expected to look the same. convertView may come from another
 * position, so every field of a reused view must be rebound.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout params defined in the XML file.
	 * <p>
	 * <p>
	 * See {@link ListAdapter#getView(int, View, android.view.ViewGroup)} for
	 * more information.
	 *
	 * @param position    The position of the item within the adapter's data set of the
	 *                    header we want a view for. Note: in other views, passing in
	 *                    convertView is a performance optimization we can use to improve
	 *                    performance by avoiding inflating a new view if we can re-use
	 *                    an old one. Here, do not rely on convertView being the same as
	 *                    a header View that was previously at this position. The
	 *                    StickListHeadersListView reserves its own views to achieve
	 *                    the sticky effect.
	 * @param convertView The old header view to reuse, if possible. The
	 *                    StickyListHeadersListView reserves its own views to achieve
	 *                    the sticky effect. This is not necessarily the header view
	 *                    returned previously for the given position.
	 * @param parent      The parent that this view will eventually be attached to
	 * @return A View that displays the header for the specified position
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get the header id associated with the specified position in the list.
	 * Note that unlike {@link ListAdapter#getItemId(int)}, these ids have
	 * no correlation with the position of the views. If two positions share
	 * the same id they are expected to look the same.
	 *
	 * @param position The position of the header within the adapter's data
	 *                 set whose header id we want.
	 * @return The id of the header at the specified position.
	 */
	long getHeaderId(int position);
}
