/*
 * Static helpers read and write typed values in named Android SharedPreferences files, with init
 * storing the Application that every other method uses to open those files. Any other call before
 * init fails with a NullPointerException, because mApp is still null. Each write opens an editor,
 * puts a single value and commits it synchronously before returning. Arbitrary objects are stored
 * as strings produced and parsed by ObjectUtils, and deleteFile both empties and removes a whole
 * file.
 */
package com.bratanor.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

/**
 * SharedPreferences存储代理类
 * 
 */
public class SP {

	private static final String TAG = "SP";
	/**
	 * Set only by init and read by every other method.
	 */
	private static Application mApp;

	public static void init(Application app) {
		mApp = app;
	}

	/**
	 * 获取SharedPreferences对象
	 * 
	 * @param file_name
	 * @return
	 */
	private static SharedPreferences getSharedPreferences(String file_name) {
		return mApp.getSharedPreferences(file_name, Context.MODE_PRIVATE);
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(String file_name) {
		// This relies on the platform storing each preferences file as file_name plus ".xml" under
		// shared_prefs, so "user" maps to <app data dir>/shared_prefs/user.xml.
		String path = mApp.getApplicationInfo().dataDir
				+ "/shared_prefs/";
		File f = new File(path + file_name + ".xml");
		// If the file does not exist, nothing is cleared or logged.
		if (f.exists()) {
			// Clearing and committing first also empties the cached SharedPreferences instance the
			// platform keeps in memory, so later reads in this process do not return the deleted
			// values.
			getSharedPreferences(file_name).edit().clear().commit();
			// The delete result is only logged; if deletion fails, the file still exists but is
			// already empty from the clear above.
			Log.d(TAG, "删除" + file_name + ".xml，结果=" + f.delete());
		}
	}

	/*******************************************************************************
	 * getString
	 ******************************************************************************/

	/**
	 * 读取String类型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(String file_name, String key,
			String defValue) {
		return getSharedPreferences(file_name).getString(key, defValue);
	}

	/**
	 * 写入String类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String file_name, String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(file_name)
				.edit();
		editor.putString(key, value);
		// Commit writes to disk on the calling thread before returning, and its boolean success
		// result is not checked.
		editor.commit();
	}

	/*******************************************************************************
	 * getBoolean
	 ******************************************************************************/

	/**
	 * 读取Boolean类型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(String file_name, String key,
			boolean defValue) {
		return getSharedPreferences(file_name).getBoolean(key, defValue);
	}

	/**
	 * 写入Boolean类型的数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String file_name, String key, boolean value) {
		// Overload resolution picks the value type at compile time; for example, a double argument
		// has no primitive overload and boxes to Double, so it goes to the Object version.
		SharedPreferences.Editor editor = getSharedPreferences(file_name)
				.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/*******************************************************************************
	 * getInt
	 ******************************************************************************/

	/**
	 * 获取int类型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(String file_name, String key, int defValue) {
		// Platform getters throw ClassCastException when the stored value under this key has
		// another type, such as a String.
		return getSharedPreferences(file_name).getInt(key, defValue);
	}

	/**
	 * 写入int类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String file_name, String key, int value) {
		SharedPreferences.Editor editor = getSharedPreferences(file_name)
				.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/*******************************************************************************
	 * getLong
	 ******************************************************************************/

	/**
	 * 获取long类型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getLong(String file_name, String key, long defValue) {
		return getSharedPreferences(file_name).getLong(key, defValue);
	}

	/**
	 * 写入long类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String file_name, String key, long value) {
		SharedPreferences.Editor editor = getSharedPreferences(file_name)
				.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/*******************************************************************************
	 * getFloat
	 ******************************************************************************/

	/**
	 * 获取float类型数据
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float getFloat(String file_name, String key, float defValue) {
		return getSharedPreferences(file_name).getFloat(key, defValue);
	}

	/**
	 * 写入float类型的数据
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String file_name, String key, float value) {
		SharedPreferences.Editor editor = getSharedPreferences(file_name)
				.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/*******************************************************************************
	 * other
	 ******************************************************************************/

	/**
	 * 删除SharedPreferences文件中的一条数据
	 * 
	 * @param key
	 */
	public static void remove(String file_name, String key) {
		SharedPreferences.Editor editor = getSharedPreferences(file_name).edit();
		// Removing a key that is absent still commits, leaving the file unchanged.
		editor.remove(key);
		editor.commit();
	}

	/*******************************************************************************
	 * 读写对象
	 ******************************************************************************/

	/**
	 * 读取一个Object对象
	 * 
	 * @param key
	 * @return
	 */
	public static Object getObject(String file_name, String key) {
		SharedPreferences sp = getSharedPreferences(file_name);
		// A missing key returns null without calling loadObject.
		if (sp.contains(key)) {
			// The empty default is not reached here because the key exists, but a non-String value
			// stored under it would throw ClassCastException.
			String raw = getString(file_name, key, "");
			return ObjectUtils.loadObject(raw);
		}
		return null;
	}

	/**
	 * 保存一个Object对象
	 * 
	 * @param key
	 * @param value
	 */
	public static void put(String file_name, String key, Object value) {
		SharedPreferences.Editor editor = getSharedPreferences(file_name).edit();
		// 把Object转换成String
		String data = ObjectUtils.saveObject(value);
		// When saveObject returns null, nothing is committed and any earlier value under the key
		// stays as it was.
		if (data != null) {
			editor.putString(key, data);
			editor.commit();
		}
	}
}
