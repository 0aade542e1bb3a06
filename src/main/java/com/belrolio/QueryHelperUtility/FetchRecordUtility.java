/*
 * Reads rows of an entity's table from the database held by WaveORMRecord and builds a new
 * instance of the entity class for each row by reflection. Every query projects the columns from
 * getColumnNames and passes its cursor to getRecordsFromCursor. That method fills one object per
 * row through getValuesFromCursor and closes the cursor. Single-record lookups return the first
 * element of that list, or null when it is empty, and pagination wraps one page with the next
 * offset.
 */
package com.belrolio.QueryHelperUtility;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.belrolio.Custom.WaveORMException;
import com.belrolio.Custom.WaveORMPaginationResult;
import com.belrolio.Util.Utility;
import com.belrolio.Util.WaveORMRecord;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FetchRecordUtility {

    /**
     * Returns the row that sorts first by primary key, or an unordered single row when the class
     * has no primary key, and null for an empty table.
     */
    public static <T> T getFirstRecord(Class<T> entityClass) throws WaveORMException{

        List<T> resultList = null;

        Cursor cursor = null;
        try{
            ArrayList<String> arrayList = Utility.getPrimaryKeyName(entityClass);
            if (arrayList != null && arrayList.size() > 0) {
                // With several primary key columns, each pass runs a fresh query ordered by that
                // one column and replaces resultList, so the record returned is the first one by
                // the last key in the list; getRecordsFromCursor closes each cursor before the
                // next query opens.
                for (String primaryKey : arrayList) {
                    cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                            null, null, null, null,
                            primaryKey + " ASC", "1");
                    resultList = getRecordsFromCursor(cursor, entityClass);
                }
            } else {
                cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                        null, null, null, null,
                        null, "1");
                resultList = getRecordsFromCursor(cursor, entityClass);
            }
            if (resultList != null && resultList.size() > 0) {
                return resultList.get(0);
            }
        }
        catch (Throwable t) {
            throw t;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Mirrors getFirstRecord with DESC ordering, so if a single key column holds 3, 7 and 5, the
     * row holding 7 is returned.
     */
    public static <T> T getLastRecord(Class<T> entityClass) throws WaveORMException{

        List<T> resultList = null;

        Cursor cursor = null;
        try{
            ArrayList<String> arrayList = Utility.getPrimaryKeyName(entityClass);
            if (arrayList != null && arrayList.size() > 0) {
                for (String primaryKey : arrayList) {
                    cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                            null, null, null, null,
                            primaryKey + " DESC", "1");
                    resultList = getRecordsFromCursor(cursor, entityClass);
                }
            } else {
                cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                        null, null, null, null,
                        null, "1");
                resultList = getRecordsFromCursor(cursor, entityClass);
            }
            if (resultList != null && resultList.size() > 0) {
                return resultList.get(0);
            }
        }
        catch (Throwable t) {
            throw t;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Matches only the first primary key column and binds the key as an argument, so both text
     * keys and numeric keys given as text work; returns null when there is no primary key or no
     * matching row.
     */
    public static <T> T findRecord(Class<T> entityClass, String key) throws WaveORMException{

        List<T> resultList = null;

        ArrayList<String> arrayList = Utility.getPrimaryKeyName(entityClass);
        if(arrayList!=null && arrayList.size()>0){
            // only the first primary key column is matched
            String primaryKey = arrayList.get(0);
            Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                    primaryKey+" = ? ", new String[]{String.valueOf(key)}, null, null, null, null);
            resultList = getRecordsFromCursor(cursor, entityClass);
            if(resultList!=null && resultList.size()>0){
                return resultList.get(0);}}
        return null;
    }

    /**
     * Returns the whole entity whose columnName value is lowest, not the value itself, by ordering
     * ascending with a limit of one row; SQLite sorts NULLs first in ascending order, and
     * columnName goes into the ORDER BY text unquoted.
     */
    public static <T> T findMinOfColumn(Class<T> entityClass , String columnName) throws WaveORMException{

        List<T> resultList = null;
        Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                null, null, null, null, columnName + " ASC", "1");
        resultList = getRecordsFromCursor(cursor, entityClass);
        if(resultList!=null && resultList.size()>0){
            return resultList.get(0);
        }else{
            return null;
        }
    }

    /**
     * Works like findMinOfColumn but with DESC ordering, which in SQLite puts NULLs last, so the
     * row with the highest value comes back.
     */
    public static <T> T findMaxOfColumn(Class<T> entityClass , String columnName) throws WaveORMException{

        List<T> resultList = null;
        Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                null, null, null, null, columnName + " DESC", "1");
        resultList = getRecordsFromCursor(cursor, entityClass);
        if(resultList!=null && resultList.size()>0){
            return resultList.get(0);
        }else{
            return null;
        }
    }

    public static <T> T findRecord(Class<T> entityClass , int key) throws WaveORMException{

        List<T> resultList = null;
        ArrayList<String> arrayList = Utility.getPrimaryKeyName(entityClass);
        if(arrayList!=null && arrayList.size()>0){
            // only the first primary key column is matched
            String primaryKey = arrayList.get(0);
            // The int is written straight into the WHERE text, so key 42 on column id gives "id =
            // 42 " and no selection arguments are needed.
            Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                    primaryKey+" = "+key+" ", null, null, null, null, null);
            resultList = getRecordsFromCursor(cursor, entityClass);
            if(resultList!=null && resultList.size()>0){
                return resultList.get(0);}}
        return null;
    }

    /**
     * Passes each clause unchanged to SQLiteDatabase.query; ? placeholders in selection are filled
     * in order from selectionArgs, and a null clause is left out.
     */
    public static <T> List<T> fetchRecords(Class<T> entityClass , String selection, String[] selectionArgs, String groupBy,
                                           String having, String orderBy, String limit) throws WaveORMException{

        Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                selection, selectionArgs, groupBy, having, orderBy,limit);

        return getRecordsFromCursor(cursor, entityClass);
    }

    // Pages hold 50 records
    public static <T> WaveORMPaginationResult fetchRecordsWithPagination(Class<T> entityClass , int paginationOffset) throws WaveORMException{

        // The limit uses SQLite's "offset,count" form, so offset 100 asks for rows 101 to 150;
        // with no ORDER BY, the order across calls is whatever SQLite returns.
        Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                null, null, null, null, null, paginationOffset+",50");

        WaveORMPaginationResult paginationResult = new WaveORMPaginationResult();
        paginationResult.setResultantList(getRecordsFromCursor(cursor, entityClass));
        if(paginationResult.getResultantList()!=null){
            // The next offset grows by the number of rows actually read: offset 100 with 20 rows
            // gives 120, a full page gives 150, and an empty page leaves 100, so an offset that
            // comes back unchanged marks the end.
            if(paginationResult.getResultantList().size()<50){
                paginationResult.setPaginationOffset(paginationOffset+paginationResult.getResultantList().size());
            }
            else {
                paginationResult.setPaginationOffset(paginationOffset+50);
            }
        }
        else {
            paginationResult.setPaginationOffset(paginationOffset);
        }
        return paginationResult;
    }

    public static <T> List<T> fetchAllRecords(Class<T> entityClass) throws WaveORMException{

        Cursor cursor = WaveORMRecord.getSQLiteDataBase().query(false, Utility.getTableName(entityClass), getColumnNames(entityClass),
                null, null, null, null, null, null);

        return getRecordsFromCursor(cursor, entityClass);
    }

    /**
     * Counts rows with SELECT COUNT(*) through DatabaseUtils, without building any objects.
     */
    public static <T> long getCount(Class<T> entityClass) throws WaveORMException{
        return DatabaseUtils.queryNumEntries(WaveORMRecord.getSQLiteDataBase(), Utility.getTableName(entityClass));
    }

    public static long getCount(String tableName) throws WaveORMException{
        return DatabaseUtils.queryNumEntries(WaveORMRecord.getSQLiteDataBase(), tableName);
    }

    /**
     * The selection is WHERE text without the keyword; with null, every row is counted.
     */
    public static <T> long getCount(Class<T> entityClass, String selection) throws WaveORMException{
        return DatabaseUtils.queryNumEntries(WaveORMRecord.getSQLiteDataBase(), Utility.getTableName(entityClass), selection);
    }

    public static <T> long getCount(Class<T> entityClass, String selection,String[] selectionArgs) throws WaveORMException{
        return DatabaseUtils.queryNumEntries(WaveORMRecord.getSQLiteDataBase(), Utility.getTableName(entityClass), selection,selectionArgs);
    }

    /**
     * Creates one entity per row through the class's no-argument constructor and closes the cursor
     * in finally, even when mapping throws, so callers must not use the cursor afterwards; a
     * cursor with no rows makes moveToFirst false and gives an empty list.
     */
    public static <T> List<T> getRecordsFromCursor(Cursor cursor, Class<T> entityClass) throws WaveORMException{

        List<T> resultList = new ArrayList<T>();
        try{
            if(cursor.moveToFirst()){
                do {
                    T obj = null;
                    try {
                        // getDeclaredConstructor also finds a non-public constructor, but
                        // newInstance still needs access to it; reflection failures here are only
                        // printed.
                        obj = entityClass.getDeclaredConstructor().newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    getValuesFromCursor(cursor, obj);
                    resultList.add(obj);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if(cursor!=null){
                cursor.close();}}
        return resultList;
    }

    /**
     * Copies the current row into the fields from Utility.getTableColumns. Each column is found by
     * the field's name, and the getter is chosen from the field's simple type name compared
     * without case, so int and Integer share a branch; fields of other types keep their
     * constructed value.
     */
    private static <T> void getValuesFromCursor(Cursor cursor , T object) throws WaveORMException{

        try {
            Field[] columns = Utility.getTableColumns(object.getClass());
            for (Field field : columns) {
                field.setAccessible(true);
                Class<?> clazz = field.getType();
                int columnIndex = cursor.getColumnIndex(field.getName());
                if(clazz.getSimpleName().equalsIgnoreCase("long") || clazz.getSimpleName().equalsIgnoreCase("Long")){
                    field.set(object, cursor.getLong(columnIndex));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("String")){
                    String stringValue = cursor.getString(columnIndex);
                    // A NULL column and the literal text "null" both leave the field null.
                    field.set(object, stringValue!=null?(stringValue.equals("null") ? null : stringValue):null);
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Double") || clazz.getSimpleName().equalsIgnoreCase("double")){
                    field.set(object, cursor.getDouble(columnIndex));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Boolean") || clazz.getSimpleName().equalsIgnoreCase("boolean")){
                    // Booleans are read as text: a column holding 1 gives true, and any other
                    // value, NULL included, gives false, matching the 1 or 0 that ContentValues
                    // stores for a Boolean on insert.
                    field.set(object, "1".equals(cursor.getString(columnIndex)) ? true : false);
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Integer") || clazz.getSimpleName().equalsIgnoreCase("int")){
                    field.set(object, cursor.getInt(columnIndex));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Float") || clazz.getSimpleName().equalsIgnoreCase("float")){
                    field.set(object, cursor.getFloat(columnIndex));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Short") || clazz.getSimpleName().equalsIgnoreCase("short")){
                    field.set(object, cursor.getShort(columnIndex));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("BigDecimal")){
                    String stringValue = cursor.getString(columnIndex);
                    // Parses the text that toString wrote on insert; text that is not a valid
                    // number makes the constructor throw NumberFormatException, and nothing here
                    // catches it.
                    field.set(object, stringValue!=null?(stringValue.equals("null") ? null : new BigDecimal(stringValue)):null);
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Timestamp")){
                    // Timestamp, Date and Calendar columns hold epoch milliseconds, as written by
                    // getTime or getTimeInMillis on insert, so a stored 0 maps to the epoch
                    // itself.
                    Long longValue = cursor.getLong(columnIndex);
                    field.set(object, new Timestamp(longValue));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Date")){
                    Long longValue = cursor.getLong(columnIndex);
                    field.set(object, new Date(longValue));
                }
                else if(clazz.getSimpleName().equalsIgnoreCase("Calendar")){
                    Long longValue = cursor.getLong(columnIndex);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(longValue);
                    field.set(object, calendar);
                }
                else if(clazz.equals(byte[].class)){
                    // A NULL blob is replaced by the array from "".getBytes(), so the field is not
                    // left null.
                    byte[] byteArray = cursor.getBlob(columnIndex);
                    if(byteArray == null){
                        field.set(object , "".getBytes());
                    }
                    else{
                        field.set(object , byteArray);
                    }
                }
                else if(Enum.class.isAssignableFrom(clazz)){
                    Method method;
                    try {
                        // valueOf is static, so the receiver passed to invoke is ignored; the
                        // stored text must equal a constant's name, and text with no matching
                        // constant, or a NULL column, makes valueOf throw, which is printed and
                        // leaves the field at its constructed value.
                        method = field.getType().getMethod("valueOf", String.class);
                        String sCurrentValue = cursor.getString(columnIndex);
                        field.set(object, method.invoke(field.getType(), sCurrentValue));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists field names in the order Utility.getTableColumns gives them; every query here uses
     * this list as its projection, so the cursor holds exactly the mapped columns.
     */
    private static <T> String[] getColumnNames(Class<T> entityClass) throws WaveORMException {

        Field[] columns = Utility.getTableColumns(entityClass);
        String[] columnName = new String[columns.length];
        for(int i = 0; i< columns.length; i++){
            columnName[i] = columns[i].getName();
        }
        return columnName;
    }
}
