package com.brirabex.photomaker.model;

import android.util.Log;

import java.util.ArrayList;

/**
 * イメージアイコンパックに関する情報を扱う
 */
public class PackCatalog {
	/**
	 * The lists are parallel: index i in every list describes the same pack. addPack is the only
	 * writer, which keeps them the same length.
	 */
	private ArrayList keys;
	private ArrayList titles;
	private ArrayList columns;
	private ArrayList rows;
	private ArrayList descriptions;
	private ArrayList icons;
	private ArrayList sizes;
	private ArrayList iconUrls;
	/**
	 * Stays -1 only while the catalog is empty. The first addPack selects pack 0.
	 */
	private int selectedIndex;

	public PackCatalog() {
		Log.i("MPHelper", "start");
		keys = new ArrayList();
		titles = new ArrayList();
		columns = new ArrayList();
		rows = new ArrayList();
		descriptions = new ArrayList();
		icons = new ArrayList();
		sizes = new ArrayList();
		iconUrls = new ArrayList();
		selectedIndex = -1;
	}
	
	public int count() {
		return keys.size();
	}
	
	/**
	 * Like the index-based getters, this throws IndexOutOfBoundsException for an index outside
	 * 0..count()-1.
	 */
	public String iconName(int i) {
		return (String)keys.get(i) + "_icon";
	}
	
	/**
	 * パックをカタログに追加する
	 */
	public void addPack(String key, String title, String description,
			int width, int height, String icon, int size, String iconUrl) {
		keys.add(key);
		titles.add(title);
		columns.add(width);
		rows.add(height);
		descriptions.add(description);
		icons.add(icon);
		sizes.add(size);
		iconUrls.add(iconUrl);

		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
	}

	/**
	 * KEYを返す。
	 */
	public String getKey() {
		
		// With no packs, this logs a warning and returns an empty string. The other selection
		// getters return "" or 0 in the same way.
		String val = "";
		
		if (keys.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) keys.get(0);
			} else {
				val =  (String) keys.get(selectedIndex);
			}
		}
		
		return val;

	}

	/**
	 * 指定のパック名称を返す
	 * 
	 * @return タイトル
	 */
	public String getTitle(int index) {
		return (String)titles.get(index);
	}

	public String getPreviewName() {
		// On an empty catalog this is just "_preview".
		return getKey() + "_preview";
	}

	/**
	 * 指定のパックの説明を返す
	 * 
	 * @return 説明
	 */
	public String getDescription(int index) {
		return (String)descriptions.get(index);
	}

	/**
	 * 
	 * 列数を返す
	 * 
	 * @return 列数
	 */
	public int getColumns() {
		int value = 0;

		if (columns.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				value = (int) (Integer) columns.get(0);
			} else {
				value = (int) (Integer) columns.get(selectedIndex);
			}
		}
		return value;
	}

	/**
	 * 選択
	 */
	public void selectIndex(int index) {
		// Out-of-range indexes are ignored, leaving the selection as it was.
		if (index >= 0 && index < keys.size()) selectedIndex = index;	
	}

	/**
	 * 選択したアイコンパックの行数を返す。
	 * 
	 * @return 行数
	 */
	public int getRows() {

		int value = 0;

		if (rows.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				value = (int) (Integer) rows.get(0);
			} else {
				value = (int) (Integer) rows.get(selectedIndex);
			}

		}

		return value;
	}
	

	public String getTitle() {
		String val = "";
		
		if (titles.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) titles.get(0);
			} else {
				val =  (String) titles.get(selectedIndex);
			}

		}
		
		return val;
	}
	
	public String getDescription() {
		String val = "";
		
		if (descriptions.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) descriptions.get(0);
			} else {
				val =  (String) descriptions.get(selectedIndex);
			}

		}

		return val;
	}
	
	public String getIcon() {
		String val = "";
		
		if (icons.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) icons.get(0);
			} else {
				val =  (String) icons.get(selectedIndex);
			}

		}
		
		return val;
	}
	
	public String getIconUrl() {
		// Unlike the other getters, this one has no empty check, so at least one pack must have
		// been added. An empty or null URL falls back to the icon value.
		int index = selectedIndex;
		
		if (selectedIndex == -1) {
			
			index = 0;
		}

		String iconUrl = (String)iconUrls.get(index);
		
		if ("".equals(iconUrl) || iconUrl == null){
			iconUrl = (String)icons.get(index);
		}

		return iconUrl;
	}

	public int getSize() {

		int value = 0;

		if (sizes.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				value = (int) (Integer) sizes.get(0);
			} else {
				value = (int) (Integer) sizes.get(selectedIndex);
			}

		}

		return value;
	}
}
