/*
 * Stores key-value records in two places at once: a private SharedPreferences group named rName,
 * and a properties file rName.rd under a hidden .flurry/<package>/records directory on external
 * storage. Each public write goes to both stores. Each read tries the file first and falls back to
 * SharedPreferences when the file yields its absent value: null or empty string, -1, or no
 * entries. When external storage is not mounted, getRecordFile returns null and every file helper
 * catches the resulting failure, so SharedPreferences alone holds the data.
 */
package com.dd.julyflurry.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Recording util
 * <p>
 * Record to the file, file location for the external device, path for the
 * application packet name /records directory. Because the timing difference
 * (such as removable SD card do not exist, or memory reinstall device location
 * of the file is changed), in the reading time those two ways to read the
 * values
 * <p>
 */
public class RecordUtil {
	public static final String RECORD_SUFFIX = ".rd";

	/**
	 * The SharedPreferences write comes first and is committed even if the file write then fails.
	 */
	public static void writeRecord(Context context, String rName, String rKey,
			String rValue) {
		writeSharedPreferences(context, rName, rKey, rValue);
		writeProperties(context, rName, rKey, rValue);
	}

	public static void writeRecord(Context context, String rName, String rKey,
			boolean rValue) {
		writeSharedPreferences(context, rName, rKey, rValue);
		writeProperties(context, rName, rKey, rValue);
	}

	public static void writeRecord(Context context, String rName, String rKey,
			long rValue) {
		writeSharedPreferences(context, rName, rKey, rValue);
		writeProperties(context, rName, rKey, rValue);
	}

	public static void removeRecord(Context context, String rName, String rKey) {
		removeSharedPreferences(context, rName, rKey);
		removeProperties(context, rName, rKey);
	}

	/**
	 * Empties the preference group and deletes the file; the next file access recreates it empty.
	 */
	public static void clearRecord(Context context, String rName) {
		clearSharedPreferences(context, rName);
		clearProperties(context, rName);
	}

	/**
	 * An empty string in the file counts as missing, so the preference value is returned instead,
	 * and that value may itself be null.
	 */
	public static String readRecord(Context context, String rName, String rKey) {
		String value = readProperties(context, rName, rKey);
		if (value == null || value.equals("")) {
			value = readSharedPreferences(context, rName, rKey);
		}
		return value;
	}

	/**
	 * -1 means absent on both sides: readPropertiesLong returns it for a missing file or key, and
	 * the preference read defaults to it, so a stored -1 cannot be told apart from no record.
	 */
	public static long readLong(Context context, String rName, String rKey) {
		long value = readPropertiesLong(context, rName, rKey);
		if (value == -1) {
			value = readSharedPreferencesLong(context, rName, rKey);
		}
		return value;
	}

	/**
	 * readPropertiesBoolean answers 1 for "true", 0 for any other stored string and -1 when the
	 * key or file is missing; only -1 consults SharedPreferences, whose default is false.
	 */
	public static boolean readBoolean(Context context, String rName, String rKey) {
		int value = readPropertiesBoolean(context, rName, rKey);
		boolean b = false;
		if (value == -1) {
			b = readSharedPreferencesBoolean(context, rName, rKey);
		} else if (value == 1) {
			b = true;
		}

		return b;
	}

	public static HashMap<String, String> readAllRecord(Context context,
			String rName) {
		// A missing file or a file with no entries yields null, which switches to the whole
		// preference map.
		HashMap<String, String> r = readAllProperties(context, rName);
		if (r == null || r.size() <= 0) {
			r = readAllSharedPreferences(context, rName);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> readAllSharedPreferences(
			Context context, String sName) {
		HashMap<String, String> rMap = null;
		try {
			SharedPreferences share = context.getSharedPreferences(sName,
					Context.MODE_PRIVATE);
			// getAll returns the group's entries in one map; a failure leaves rMap null.
			rMap = (HashMap<String, String>) share.getAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rMap;
	}

	private static HashMap<String, String> readAllProperties(Context context,
			String rName) {
		try {
			File f = getRecordFile(context, rName);
			Properties p = getPropertiesFromFile(f);
			Set<Map.Entry<Object, Object>> st = p.entrySet();
			Iterator<Map.Entry<Object, Object>> it = st.iterator();
			// The outer loop runs at most once: the inner loop drains the iterator and the map is
			// returned, so an empty properties set skips both loops and falls through to null.
			while (it.hasNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				while (it.hasNext()) {
					Map.Entry<Object, Object> entry = it.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					map.put(key, value);
				}
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static void clearSharedPreferences(Context context, String sName) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}

	private static void clearProperties(Context context, String rName) {
		File f;
		try {
			f = getRecordFile(context, rName);
			// Only the file is removed, not the records directory.
			f.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readSharedPreferences(Context context, String sName,
			String sKey) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		return share.getString(sKey, null);
	}

	private static long readSharedPreferencesLong(Context context,
			String sName, String sKey) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		// The -1 default matches the file side's absent value that readLong checks for.
		return share.getLong(sKey, -1);
	}

	private static boolean readSharedPreferencesBoolean(Context context,
			String sName, String sKey) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		return share.getBoolean(sKey, false);
	}

	private static void removeSharedPreferences(Context context, String sName,
			String sKey) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.remove(sKey);
		editor.commit();
	}

	private static void writeSharedPreferences(Context context, String sName,
			String sKey, String sValue) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(sKey, sValue);
		editor.commit();
	}

	private static void writeSharedPreferences(Context context, String sName,
			String sKey, long sValue) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong(sKey, sValue);
		editor.commit();
	}

	private static void writeSharedPreferences(Context context, String sName,
			String sKey, boolean sValue) {
		SharedPreferences share = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(sKey, sValue);
		editor.commit();
	}

	private static void writeProperties(Context context, String rName,
			String pKey, String pValue) {
		try {
			File f = getRecordFile(context, rName);
			// getRecordFile creates the file when storage is mounted, so this check fails mainly
			// when it returned null; the key then lives only in SharedPreferences.
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				p.setProperty(pKey, pValue);
				// The whole file is rewritten from the loaded Properties, so the other keys
				// survive.
				savePropertiesToFile(p, f);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeProperties(Context context, String rName,
			String pKey, long pValue) {
		try {
			File f = getRecordFile(context, rName);
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				p.setProperty(pKey, String.valueOf(pValue));
				savePropertiesToFile(p, f);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeProperties(Context context, String rName,
			String pKey, boolean pValue) {
		try {
			File f = getRecordFile(context, rName);
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				// readPropertiesBoolean maps the text "true" to 1 and every other value to 0.
				p.setProperty(pKey, pValue ? "true" : "false");
				savePropertiesToFile(p, f);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Properties getPropertiesFromFile(File f) {
		try {
			// Returns null for a missing file or a failed load; callers then get a
			// NullPointerException inside their own try and report absent.
			if (f != null && f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				Properties p = new Properties();
				p.load(fis);
				fis.close();
				return p;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void savePropertiesToFile(Properties p, File f) {
		try {

			FileOutputStream fos = new FileOutputStream(f);
			// store writes every entry plus a date comment line; the null comment adds no comment
			// line of its own.
			p.store(fos, null);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String readProperties(Context context, String rName,
			String pKey) {
		try {
			File f = getRecordFile(context, rName);
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				// Properties returns null for an absent key, which readRecord treats as missing.
				return p.getProperty(pKey);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static long readPropertiesLong(Context context, String rName,
			String pKey) {
		try {
			File f = getRecordFile(context, rName);
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				String value = p.getProperty(pKey);
				// A missing key makes Long.valueOf(null) throw NumberFormatException, which is
				// caught below, so the result is -1; e.g. a stored "250" returns 250.
				return Long.valueOf(value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	private static int readPropertiesBoolean(Context context, String rName,
			String pKey) {
		try {
			File f = getRecordFile(context, rName);
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				// For a missing key getProperty returns null and the equals call throws, so the
				// catch yields -1 rather than 0.
				return p.getProperty(pKey).equals("true") ? 1 : 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	private static void removeProperties(Context context, String rName,
			String pKey) {
		try {
			File f = getRecordFile(context, rName);
			if (f != null && f.exists()) {
				Properties p = getPropertiesFromFile(f);
				p.remove(pKey);
				savePropertiesToFile(p, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File getRecordFile(Context context, String rName) {
		try {
			if (hasSdCard()) {
				// e.g. rName "game_version_file" resolves to <external storage>/.flurry/<package
				// name>/records/game_version_file.rd.
				String recordDir = Environment.getExternalStorageDirectory()
						+ "/.flurry/" + context.getPackageName() + "/records";
				String recordPath = recordDir + "/" + rName + RECORD_SUFFIX;
				File f = new File(recordDir);
				if (!f.exists()) {
					f.mkdirs();
				}
				// An empty file is created on demand, so even a read leaves an empty record file
				// behind.
				f = new File(recordPath);
				if (!f.exists()) {
					f.createNewFile();
				}
				return f;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when storage is not mounted or creating the file throws.
		return null;
	}

	public static final boolean hasSdCard() {
		// Storage that is mounted read-only does not count, so the file store is skipped there
		// too.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Returns the current version number
	 * 
	 * @param context
	 * @return versionCode
	 */
	public static int getVersionCode(Context context) {
		// Stays -1 when the package lookup fails, and callers such as FlurryBiz then compare and
		// store that -1.
		int versionCode = -1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
