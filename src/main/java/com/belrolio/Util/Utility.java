/*
 * Reflection and manifest helpers for the ORM. getClassesList walks the app's dex entries and
 * keeps top-level classes that carry Table, while getTableColumns and the primary-key helpers read
 * entity fields reflectively. Settings such as the database name, version, extra package prefixes
 * and the logging flag come from application meta-data. Each of those lookups resolves
 * ApplicationInfo through the context held by WaveORMContext, so WaveORMContext.init must run
 * first. Asset folder listings and timestamp strings are also produced here.
 */
package com.belrolio.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belrolio.Annotations.Ignore;
import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Constants.ExceptionCode;
import com.belrolio.Custom.WaveORMException;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
	/**
	 * Scans the app's dex file for classes annotated with {@link Table}.
	 * @param context
	 * @return list of entity classes
	 */
	public static List<Class> getClassesList(Context context) throws WaveORMException{
		List<Class> arrayList = new ArrayList<Class>();
		DexFile df = null;
		try {
			// If the dex file cannot be opened, the error is only printed and df stays null, so an
			// empty list is returned.
			df = new DexFile(context.getPackageCodePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(df != null){
			final String packageName = Utility.getPackageName(context);
			// The module and application prefixes fall back to a single space when their meta-data
			// keys are absent; no class name starts with a space, so those tests simply fail
			// instead of startsWith being handed null.
			final String moduleName = Utility.getModuleName();
			String applicationPackage = Utility.getApplicationPackage();
			for(Enumeration<String> iterator = df.entries() ; iterator.hasMoreElements() ;){
				String className = iterator.nextElement();
				Pattern pattern = Pattern.compile("(\\$[0-9])+");
				Matcher matcher = pattern.matcher(className);
				// Any name containing "$" is skipped, which covers nested and anonymous classes
				// such as Outer$Inner and Outer$1, so only top-level classes are loaded.
				if(matcher.find() || className.contains("$")) continue;
				if(packageName != null) {
					// A class qualifies if it starts with any of the three prefixes; with
					// packageName com.app, the class com.app.model.User passes.
					if( className.startsWith(packageName) || className.startsWith(moduleName) || className.startsWith(applicationPackage)){
						try {
							// Passing true runs each candidate's static initializers, even for
							// classes that then turn out to lack Table.
							Class clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
							if(clazz.isAnnotationPresent(Table.class)){
								arrayList.add(clazz);
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
		return arrayList;
	}


	/**
	 * Get the name of the package where the dex classes are.
	 * @param context
	 * @return package name of the application
	 * @throws WaveORMException
	 */
	private static String getPackageName(Context context) throws WaveORMException {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed lookup is printed and then surfaced as error code 7.
		if (appInfo == null)
			throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(7), 7);
		return appInfo.packageName;
	}


	/**
	 * @return name of the table 
	 */
	public static String getTableName(Class<?> clazz) throws WaveORMException{
		Table table = clazz.getAnnotation(Table.class);
		// Non-entity classes are rejected with code 4, and the message ends with the simple class
		// name.
		if(table == null) throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(4) + " " +  clazz.getSimpleName(), 4);
		return table.name();
	}

	/**
	 * @return the non-synthetic fields of the class that are not marked with {@link Ignore}
	 */
	public static <T> Field[] getTableColumns(Class<T> clazz) throws WaveORMException{
		List<Field> fields = new ArrayList<Field>();
		// Only fields declared on this class are read, not inherited ones, and callers get them in
		// the order reflection returns them.
		final Field[] field = clazz.getDeclaredFields();
		for(Field flds : field){
			// Access is opened on every field, ignored ones included, so later get calls on
			// private fields succeed.
			flds.setAccessible(true);
			if(!flds.isSynthetic() && !flds.isAnnotationPresent(Ignore.class))
				fields.add(flds);
		}
		// A class whose fields are all synthetic or ignored fails with code 3.
		if(fields.size() <= 0) throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(3) + " " +  clazz.getSimpleName(), 3);
		Field[] fldArr = new Field[fields.size()];
		int i=0;
		for(Field f : fields){
			fldArr[i] = f;
			i++;
		}
		return fldArr;
	}
	
	/**
	 * @return primary key names mapped to their values in the given object
	 */
	public static <T> Map<String, String> getPrimaryKeyNameAndValues(Object object) throws WaveORMException{
		Map<String, String> pkNameAndPkValues = new HashMap<String, String>();
		// Candidates come from getTableColumns, so ignored fields never count as keys and a class
		// with no columns throws code 3.
		final Field[] field = getTableColumns(object.getClass());
		for(Field flds : field){
			flds.setAccessible(true);
			if(!flds.isSynthetic() && flds.isAnnotationPresent(PrimaryKey.class)){
				try {
					// Values are stringified by concatenation, so an id of 5 becomes "5" and a
					// null key becomes the text "null".
					pkNameAndPkValues.put(flds.getName(), "" +flds.get(object));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return pkNameAndPkValues;
	}
	
	
	/**
	 * @return primary key of the table 
	 */
	public static <T> ArrayList<String> getPrimaryKeyName(Class<T> clazz) throws WaveORMException{
		ArrayList<String> arrayList = new ArrayList<String>();
		final Field[] field = getTableColumns(clazz);
		for(Field flds : field){
			flds.setAccessible(true);
			if(!flds.isSynthetic() && flds.isAnnotationPresent(PrimaryKey.class)){
				arrayList.add(flds.getName());
			}
		}
		// The list is empty when no column carries PrimaryKey, and a composite key gives several
		// names.
		return arrayList;
	}


	/**
	 * @param strValue
	 * @return boolean based on whether the value is null or empty string.
	 */
	public static boolean isStringValid(String strValue) {
		// The literal text "null" counts as invalid, which matches how null field values are
		// stringified by the key helpers.
		return !(strValue == null || strValue.trim().isEmpty() || strValue.equals("null"));
	}

	public static String getTime(){
		// Formats the current instant with milliseconds; the trailing Z is a quoted literal, and
		// it is accurate only because the zone is set to UTC on the next line.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		String sDate = df.format(new Date());
		return sDate;
	}

	public static int getDatabaseVersion() throws WaveORMException{
		Integer version = getMetaDataInteger("WaveORM_VERSION");
		// Bundle.getInt yields 0 for a missing key, so zero is treated as absent and reported with
		// code 1.
		if(version == null || version == 0){
			throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(1), 1);
		}
		return version;
	}
	
	
	private static Integer getMetaDataInteger(String metaDataName) throws WaveORMException {
		PackageManager packageManager = WaveORMContext.getContext().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			// The package name is resolved through getPackageName, which throws code 7 rather than
			// returning null.
			appInfo = packageManager.getApplicationInfo(getPackageName(WaveORMContext.getContext()), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null)
			return	appInfo.metaData.getInt(metaDataName);
		else
			return null;
	}

	public static String getDatabaseName() throws WaveORMException{
		String version = getMetaDataString("WaveORM_DATABASE");
		// A missing database name fails with code 0.
		if(version == null){
			throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(0), 0);
		}
		return version;
	}
	
	private static String getModuleName() throws WaveORMException {
		String version = getMetaDataString("WaveORM_MODULE_PACKAGE_NAME");
		if(version == null) version = " ";
		return version;
	}
	
	private static String getApplicationPackage() throws WaveORMException {
		String version = getMetaDataString("WaveORM_APPLICATION_PACKAGE_NAME");
		if(version == null) version = " ";
		return version;
	}
	
	private static String getMetaDataString(String metaDataName) throws WaveORMException {
		PackageManager packageManager = WaveORMContext.getContext().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager.getApplicationInfo(getPackageName(WaveORMContext.getContext()), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null)
			return	appInfo.metaData.getString(metaDataName);
		else
			return null;
	}
	
	private static boolean getMetaDataBoolean(String metaDataName) throws WaveORMException {
		PackageManager packageManager = WaveORMContext.getContext().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager.getApplicationInfo(getPackageName(WaveORMContext.getContext()), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing key or a failed lookup reads as false.
		if (appInfo != null)
			return	appInfo.metaData.getBoolean(metaDataName);
		else
			return false;
	}
	
	/**
	 * @return primary key names mapped to their non-null values in the given object
	 */
	public static <T> Map<String, String> getWhereConditionAndValues(Object object) throws WaveORMException{
		Map<String, String> pkNameAndPkValues = new HashMap<String, String>();
		final Field[] field = getTableColumns(object.getClass());
		for(Field flds : field){
			flds.setAccessible(true);
			if(!flds.isSynthetic() && flds.isAnnotationPresent(PrimaryKey.class)){
				try {
					// Unlike getPrimaryKeyNameAndValues, keys whose value is null are left out, so
					// the map holds only keys that can form a WHERE condition.
					if(flds.get(object) != null)
						pkNameAndPkValues.put(flds.getName(), "" +flds.get(object));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return pkNameAndPkValues;
	}

	public static List<String> getAlterTableFiles() throws  WaveORMException{
		try {
			// Lists the asset folder waveORM_upgrade; on an IOException the error is printed and
			// null is returned, and on success Arrays.asList gives a fixed-size list.
			return Arrays.asList(WaveORMContext.getContext().getAssets().list("waveORM_upgrade"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	static boolean isLogEnabled() {
		try {
			// Any WaveORMException, such as an uninitialized context, is printed and treated as
			// logging off; this check runs on every WaveORMLog call.
			return getMetaDataBoolean("WaveORM_ENABLE_LOG");
		} catch (WaveORMException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static List<String> getInsertScriptFiles() throws WaveORMException{
		try {
			// Same contract as getAlterTableFiles, but for the insertScript asset folder.
			return Arrays.asList(WaveORMContext.getContext().getAssets().list("insertScript"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getcurrentTime() {
		// Unlike getTime, this uses the device's default time zone and has no date part.
		String aTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
		return aTime;
	}

}
