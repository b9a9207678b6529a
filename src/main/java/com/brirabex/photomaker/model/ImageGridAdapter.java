/*
 * Grid adapter that binds SimpleAdapter rows and loads each cell's image from the "imageUrl" field
 * of the same index in items. Until the first scroll, getView requests the image of each bound
 * position. After that, GridScrollListener turns this off and loadVisibleImages fetches the
 * visible range once the grid is idle. Results come back through GridImageCallback, which finds
 * cells by the position tag set in getView. gridView and items are public and must be set before
 * these methods run.
 */
package com.brirabex.photomaker.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.fivemina.news.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridAdapter extends SimpleAdapter  {

	public GridView gridView;
	public int itemSize = 0;
	public int thumbSize = 0;
	public JSONArray items;
	private int firstVisible = 0;
	private int lastVisible = 0;
	public boolean loadImages = true;
	private ImageLoader imageLoader;
	
	ImageCallback callback = new GridImageCallback(this);
	public AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

	public ImageGridAdapter(Context context, List data, int resource, String[] from, int[] to){
		super(context, data, resource, from, to);
		thumbSize = 100;
		itemSize = 100;
		imageLoader = new ImageLoader(context);
	}
	
	public void loadVisibleImages(){
		int begin = gridView.getFirstVisiblePosition();
		int end = gridView.getLastVisiblePosition();
		// Clamps the end to the last adapter position.
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		
		for (int x=begin; x <= end; ++x) {
			try {
				// Positions inside the previously loaded range are skipped. For example, a last
				// range of 0..11 and a new range of 6..17 request only 12..17.
				if (x < firstVisible || x > lastVisible) {
					JSONObject data = items.getJSONObject(x);
					String imageUrl = data.getString("imageUrl");
					imageLoader.requestDrawable(x, imageUrl, callback);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A JSON error ends the loop, but the remembered range below still covers
				// begin..end.
				break;
			}
		}
		firstVisible = begin;
		lastVisible = end;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = super.getView(position, convertView, parent);
		
		if (view != null) {
			RelativeLayout container = (RelativeLayout) view.findViewById(R.id.gridRelativeLayout);
			AbsListView.LayoutParams layout = (AbsListView.LayoutParams) container.getLayoutParams();
			// With itemSize 100, integer division gives (100 - 2) / 2 = 49 pixels.
			layout.height = (itemSize - 2) / 2;
			container.setLayoutParams(layout);
			// GridImageCallback uses this tag to find the cell when its image arrives.
			view.setTag(position);
			ImageView imageView = (ImageView)view.findViewById(R.id.app_icon);
			// Cleared so a recycled view does not show the previous position's image before the
			// new one loads.
			imageView.setImageDrawable(null);
		}
		if (loadImages) {
			try {
				JSONObject data = items.getJSONObject(position);
				String imageUrl = data.getString("imageUrl");
				imageLoader.requestDrawable(position, imageUrl, callback);
			} catch (JSONException e) {
				e.printStackTrace();
				return view;
			}
		}
		return view;
	}
}
