/*
 * Writes entity objects to SQLite by turning their column fields into ContentValues through
 * getMappedColumnAndValues. save inserts and skips rows that break a constraint. The updateRecord
 * overloads first try an UPDATE, either by primary key or by a given WHERE clause, and insert when
 * no row changed. The list variants run every write inside one transaction on the given database,
 * so if any write throws, none of them commit.
 */
package com.belrolio.QueryHelperUtility;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Constants.ExceptionCode;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.Utility;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InsertRecordUtility {

    /**
     * Inserts with CONFLICT_IGNORE, so a row that clashes on a unique or primary key is skipped
     * and insertWithOnConflict returns -1; otherwise the new rowid is returned, and 0 comes back
     * after any other printed exception.
     */
    public static long save(SQLiteDatabase database, Object object) throws WaveORMException{

        try {
            return  database.insertWithOnConflict(Utility.getTableName(object.getClass()), null, getMappedColumnAndValues(object, null), SQLiteDatabase.CONFLICT_IGNORE);
        }
        catch(SQLiteConstraintException sCE){
            // SQLiteConstraintException extends SQLException, so its catch must come before the
            // broader one; it is rethrown as a WaveORMException with code 2.
            throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(2) + "" + sCE.getStackTrace() ,2);
        }
        catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * CONFLICT_REPLACE deletes any row that clashes on a unique or primary key, then inserts, and
     * returns the new rowid.
     */
    private static <T> long save(SQLiteDatabase database, String table, ContentValues contentValues){

        return database.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static <T> void saveList(SQLiteDatabase database,Iterator<T> objectIterator) throws WaveORMException{

        // Each object goes through updateRecord, so it is updated by primary key or else inserted;
        // setTransactionSuccessful is reached only if all of them succeed, otherwise
        // endTransaction rolls back.
        database.beginTransaction();
        try {
        while (objectIterator.hasNext()){
            updateRecord(database, objectIterator.next());
        }
        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        }
    }

    /**
     * Returns the updated row count when the key matched, or otherwise the rowid from a replacing
     * insert.
     */
    public static <T> long updateRecord(SQLiteDatabase database, Object object) throws WaveORMException{

        String table = Utility.getTableName(object.getClass());
        Map<String,String> primaryKeyMap = Utility.getPrimaryKeyNameAndValues(object);
        long affectedRows = 0;
        String whereClause = "";
        List<String> whereArgs = new ArrayList<String>();
        if(primaryKeyMap!=null){
            int increment = 0;
            // Joins one equality per key with AND and binds the values as text: keys id and code
            // give "id = ? AND code = ?", with arguments in the map's iteration order.
            for(String key : primaryKeyMap.keySet()){
                whereClause = whereClause + key+" = ?";
                whereArgs.add(String.valueOf(primaryKeyMap.get(key)));
                if(increment<(primaryKeyMap.size()-1)){
                    whereClause = whereClause+" AND ";
                }
                increment++;
            }}

        ContentValues contentValues = getMappedColumnAndValues(object, null);
        // A null key map leaves whereClause empty, and the UPDATE runs only when isStringValid
        // accepts the clause; otherwise affectedRows stays 0 and the row is inserted.
        if(Utility.isStringValid(whereClause)){
            affectedRows = database.update(table, contentValues, whereClause, whereArgs.toArray(new String[0]));
        }
        if(affectedRows == 0){ // No rows affected by update, then insert
            affectedRows = save(database, table, contentValues);
        }
        return affectedRows;
    }

    /**
     * Updates every row that matches the caller's clause with the same values; when none match, it
     * falls back to the public save, whose CONFLICT_IGNORE skips a clashing row instead of
     * replacing it.
     */
    public static <T> long updateRecord(SQLiteDatabase database, Object object, String whereClause, String[] whereArgs) throws WaveORMException{

        String table = Utility.getTableName(object.getClass());
        ContentValues contentValues = getMappedColumnAndValues(object, null);
        long affectedRows = database.update(table, contentValues, whereClause, whereArgs);
        if(affectedRows == 0){
            affectedRows = save(database, object);
        }
        return affectedRows;

    }

    /**
     * Applies the same WHERE clause and arguments to each object in turn and inserts with replace
     * when nothing matched, all in one transaction; it always returns 0.
     */
    public static <T> long updateRecord(SQLiteDatabase database, Iterator<T> object, String whereClause, String[] whereArgs) throws WaveORMException{

        database.beginTransaction();
        try {
        while (object.hasNext()){
            T tempObeject = object.next();
            String table = Utility.getTableName(tempObeject.getClass());
            ContentValues contentValues = getMappedColumnAndValues(tempObeject, null);
            long affectedRows = 0;
            if(Utility.isStringValid(whereClause)) {
                affectedRows = database.update(table, contentValues, whereClause, whereArgs);
            }
            if(affectedRows == 0){
                save(database, table, contentValues);
            }
        }
        database.setTransactionSuccessful();
        } finally {
        database.endTransaction();
        }
        return 0;
    }

    /**
     * Runs one raw statement with execSQL, which returns no rows and takes no bound arguments.
     */
    public static void updateRecord(SQLiteDatabase database, String sQuery){
        database.execSQL(sQuery);
    }

    /**
     * Puts each column field into ContentValues under the field's name, choosing the put overload
     * by exact field type, so a type such as java.sql.Date falls through to String.valueOf. A null
     * value becomes an explicit NULL, so an update clears that column. Every caller in this file
     * passes null for classType.
     */
    private static <T> ContentValues getMappedColumnAndValues(Object object, Class<T> classType) throws WaveORMException{

        ContentValues contentValues = new ContentValues();
        try {
            Field[] columns = null;
            if(object == null){
                columns = Utility.getTableColumns(classType);
            }
            else {
                columns = Utility.getTableColumns(object.getClass());
            }

            for(Field field : columns){
                field.setAccessible(true);
                Object columnValue;
                if(object == null){
                    columnValue = field.get(classType);
                }else{
                    columnValue = field.get(object);
                }
                if(columnValue!=null){
                    if(field.getType().equals(Short.class) || field.getType().equals(short.class)){
                        contentValues.put(field.getName(), (Short) columnValue);
                    }
                    else if(field.getType().equals(Integer.class) || field.getType().equals(int.class)){
                        if(field.getType().isPrimitive()){
                            // A primitive int key of 0 is left out of the values, so an INTEGER
                            // PRIMARY KEY takes a new rowid; any other column stores its 0.
                            if(((Integer) columnValue).intValue() != 0 || !field.isAnnotationPresent(PrimaryKey.class)){ // if primitive then 0 is the default key value (will insert only non default key)
                                contentValues.put(field.getName(), (Integer) columnValue);
                            }
                        }
                        else{
                            contentValues.put(field.getName(), (Integer) columnValue);
                        }
                    }
                    else if(field.getType().equals(Long.class) || field.getType().equals(long.class)){
                        contentValues.put(field.getName() , (Long)columnValue);
                    }
                    else if(field.getType().equals(Float.class) || field.getType().equals(float.class)){
                        contentValues.put(field.getName() , (Float)columnValue);
                    }
                    else if(field.getType().equals(Double.class) || field.getType().equals(double.class)){
                        contentValues.put(field.getName() ,(Double) columnValue);
                    }
                    else if(field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)){
                        // ContentValues stores a Boolean as 1 or 0, and the fetch side reads back
                        // true only for 1.
                        contentValues.put(field.getName() , (Boolean) columnValue);
                    }
                    else if(field.getType().equals(BigDecimal.class)){
                        try{
                            // Stores the decimal as its text, which the fetch side parses back
                            // with new BigDecimal.
                            contentValues.put(field.getName(), columnValue.toString());
                        }catch(NullPointerException nPE){
                            contentValues.putNull(field.getName());
                        }
                    }
                    else if(Timestamp.class.equals(field.getType())){
                        try{
                            contentValues.put(field.getName() , ((Timestamp) columnValue).getTime());
                        }catch(NullPointerException nPE){
                            contentValues.put(field.getName(),(Long) null);
                        }
                    }
                    else if(Date.class.equals(field.getType())){
                        try{
                            contentValues.put(field.getName() , ((Date) columnValue).getTime());
                        }catch(NullPointerException nPE){
                            contentValues.put(field.getName(),(Long) null);
                        }
                    }
                    else if(Calendar.class.equals(field.getType())){
                        try{
                            contentValues.put(field.getName() , ((Calendar) columnValue).getTimeInMillis());
                        }catch(NullPointerException nPE){
                            contentValues.put(field.getName(),(Long) null);
                        }
                    }
                    else if(field.getType().equals(byte[].class)){
                        contentValues.put(field.getName(), (byte[])columnValue);
                    }
                    else if(field.getType().isEnum()){
                        Enum<?> enumValue = (Enum<?>) columnValue;
                        // Enums are stored by constant name, so renaming a constant leaves old
                        // rows that valueOf cannot resolve.
                        contentValues.put(field.getName(), enumValue.name());
                    }
                    else{
                        contentValues.put(field.getName(), String.valueOf(columnValue));
                    }
                }
                else {
                    contentValues.putNull(field.getName());
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return contentValues;
    }

}
