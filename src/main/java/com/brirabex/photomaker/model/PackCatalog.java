/*
 * Keeps one entry per icon pack in parallel lists: icon prefix, database name, person-icon count,
 * row count, description, artist name and type, and package name. addPack appends to every list
 * together, so index i refers to the same pack in each list. The first addPack selects pack 0, and
 * selectIndex changes the selection only to an index in range. The no-argument getters read the
 * selected pack and, when no packs exist, log a warning and return "" or 0. The indexed getters
 * and getPackageName read the lists directly and throw on a bad index.
 */
package com.brirabex.photomaker.model;

import android.util.Log;

import java.util.ArrayList;

/**
 * イメージアイコンパックに関する情報を扱う
 */
public class PackCatalog {
	private ArrayList iconPrefixes;
	private ArrayList databaseNames;
	private ArrayList personIconCounts;
	private ArrayList rows;
	private ArrayList descriptions;
	private ArrayList artistNames;
	private ArrayList artistTypes;
	private ArrayList packageNames;
	/**
	 * This is -1 until the first pack is added. After that it is always in range, since
	 * selectIndex checks bounds and no method here removes packs.
	 */
	private int selectedIndex;

	public PackCatalog() {
		Log.i("MPHelper", "start");
		iconPrefixes = new ArrayList();
		databaseNames = new ArrayList();
		personIconCounts = new ArrayList();
		rows = new ArrayList();
		descriptions = new ArrayList();
		artistNames = new ArrayList();
		artistTypes = new ArrayList();
		packageNames = new ArrayList();
		selectedIndex = -1;
	}
	
	public int count() {
		return iconPrefixes.size();
	}
	
	public String iconName(int i) {
		// A prefix p gives the resource name "p_icon".
		return (String)iconPrefixes.get(i) + "_icon";
	}
	
	/**
	 * パックをカタログに追加する
	 */
	public void addPack(String iconPrefix, String databaseName, String description,
			int personIconCount, int height, String artistName, int artistType, String packageName) {
		iconPrefixes.add(iconPrefix);
		databaseNames.add(databaseName);
		personIconCounts.add(personIconCount);
		// The height argument is stored as the pack's row count, which getRows returns.
		rows.add(height);
		descriptions.add(description);
		artistNames.add(artistName);
		artistTypes.add(artistType);
		packageNames.add(packageName);

		// Only the first pack added becomes selected automatically; later additions keep the
		// current selection.
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
	}

	/**
	 * 選択したパックのアイコン名の接頭辞を返す。
	 */
	public String getIconPrefix() {
		
		String val = "";
		
		if (iconPrefixes.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) iconPrefixes.get(0);
			} else {
				val =  (String) iconPrefixes.get(selectedIndex);
			}
		}
		
		return val;

	}

	/**
	 * 指定のパックのデータベース名を返す
	 * 
	 * @return データベース名
	 */
	public String getDatabaseName(int index) {
		return (String)databaseNames.get(index);
	}

	public String getPreviewName() {
		// With no packs this yields just "_preview", because getIconPrefix returns "".
		return getIconPrefix() + "_preview";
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
	 * 人物アイコンの数を返す
	 * 
	 * @return 人物アイコンの数
	 */
	public int getPersonIconCount() {
		int value = 0;

		if (personIconCounts.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				value = (Integer) personIconCounts.get(0);
			} else {
				value = (Integer) personIconCounts.get(selectedIndex);
			}
		}
		return value;
	}

	/**
	 * 選択
	 */
	public void selectIndex(int index) {
		// An out-of-range index is ignored silently, and the previous selection stays.
		if (index >= 0 && index < iconPrefixes.size()) selectedIndex = index;	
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
	

	public String getDatabaseName() {
		String val = "";
		
		if (databaseNames.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) databaseNames.get(0);
			} else {
				val =  (String) databaseNames.get(selectedIndex);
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
	
	public String getArtistName() {
		String val = "";
		
		if (artistNames.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				val = (String) artistNames.get(0);
			} else {
				val =  (String) artistNames.get(selectedIndex);
			}

		}
		
		return val;
	}
	
	public String getPackageName() {
		// Unlike the other getters, this one has no empty check, so at least one pack must have
		// been added. An empty or null package name falls back to the artist name.
		int index = selectedIndex;
		
		if (selectedIndex == -1) {
			
			index = 0;
		}

		String packageName = (String)packageNames.get(index);
		
		// "".equals(null) is false, so a null name still reaches the second test and also falls
		// back to the artist name.
		if ("".equals(packageName) || packageName == null){
			packageName = (String)artistNames.get(index);
		}

		return packageName;
	}

	public int getArtistType() {

		int value = 0;

		if (artistTypes.size() < 1) {
			Log.w("MPHelper", "pack size is zero.");
		} else {

			if (selectedIndex == -1) {
				value = (Integer) artistTypes.get(0);
			} else {
				value = (Integer) artistTypes.get(selectedIndex);
			}

		}

		return value;
	}
}
