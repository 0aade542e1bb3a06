/*
 * Deletes rows for mapped classes through the database returned by
 * WaveORMRecord.getSQLiteDataBase. It can remove every row of a table, the row matched by an
 * object's primary key values, rows matched by a caller's where clause, or run a raw SQL
 * statement. The deleteList overloads wrap a loop over an iterator in a transaction on the
 * database they are given. delete(Object) builds its clause from the object's own where values.
 */
package com.belrolio.QueryHelperUtility;

import android.database.sqlite.SQLiteDatabase;

import com.belrolio.Constants.ExceptionCode;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.Utility;
import com.belrolio.Util.WaveORMRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeleteRecordUtility
{
    public static <T> int deleteAllRecord(Class<T> classType) throws WaveORMException
    {
        SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
        // A null where clause deletes every row; the result is the number of rows removed.
        int numberOfRowsAffected = db.delete(Utility.getTableName(classType), null, null);
        return numberOfRowsAffected;
    }

    /**
     * Each record is deleted through the singleton database, and the transaction is marked
     * successful before endTransaction.
     */
    public static <T> void deleteList(SQLiteDatabase db, Iterator<T> iterator)
            throws WaveORMException
    {
        db.beginTransaction();
        try
        {
            while (iterator.hasNext())
            {
                deleteRecord(iterator.next());
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public static <T> void deleteList(SQLiteDatabase db, Iterator<T> iterator,
                                      String where, String[] whereValues) throws WaveORMException
    {
        db.beginTransaction();
        try
        {
            while (iterator.hasNext())
            {
                Object obj = iterator.next();
                // Each element reruns the same where clause on its own class's table; only the
                // element's class is used, not its field values.
                deleteRecord(obj.getClass(), where, whereValues);
            }

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public static <T> int deleteRecord(Object object) throws WaveORMException
    {
        Map<String, String> primaryKeyNameAndValues = Utility.getPrimaryKeyNameAndValues(object);
        String whereCondition = "";
        List<String> whereArgs = new ArrayList<>();

        if (primaryKeyNameAndValues != null)
        {
            int i = 0;
            for (String eachKey : primaryKeyNameAndValues.keySet())
            {
                String keyValue = primaryKeyNameAndValues.get(eachKey);
                if (keyValue == null)
                {
                    // A null key value is written into the clause text instead of being bound, so
                    // whereArgs holds only non-null values and its count matches the '?' marks.
                    whereCondition += eachKey + " = null";
                }
                else
                {
                    whereCondition += eachKey + " = ?";
                    whereArgs.add(keyValue);
                }
                // Keys {id=5, code=null} yield "id = ? AND code = null" with args ["5"]; the order
                // follows the map's iteration order.
                if (i < primaryKeyNameAndValues.size() - 1)
                {
                    whereCondition += " AND ";
                }
                i++;
            }
        }

        int numberOfRowsAffected = 0;
        // The database is reached only when Utility.isStringValid accepts the clause; otherwise 0
        // is returned.
        if (Utility.isStringValid(whereCondition))
        {
            SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
            numberOfRowsAffected = db.delete(Utility.getTableName(object.getClass()),
                    whereCondition, whereArgs.toArray(new String[whereArgs.size()]));
        }
        return numberOfRowsAffected;
    }

    public static <T> int deleteRecord(Class<T> classType, String where, String[] parameter)
            throws WaveORMException
    {
        SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
        int numberOfRowsAffected = db.delete(Utility.getTableName(classType), where, parameter);
        return numberOfRowsAffected;
    }

    public static int deleteRecord(String tableName, String where, String[] parameter)
            throws WaveORMException
    {
        SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
        // Same as the class overload, but takes the table name directly instead of mapping a class
        // through Utility.
        int numberOfRowsAffected = db.delete(tableName, where, parameter);
        return numberOfRowsAffected;
    }

    public static void deleteRecord(String sqlQuery) throws WaveORMException
    {
        SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
        // Runs the raw statement with execSQL, which returns no row count, so this overload
        // returns nothing.
        db.execSQL(sqlQuery);
    }

    public static <T> int delete(Object object) throws WaveORMException
    {
        Map<String, String> whereConditionAndValuesMap =
                Utility.getWhereConditionAndValues(object);

        // An object with no where values raises error code 9 rather than running a delete.
        if (whereConditionAndValuesMap.size() == 0)
        {
            throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(9), 9);
        }

        String whereCondition = "";
        String[] values = new String[whereConditionAndValuesMap.size()];

        int i = 0;
        for (String eachKey : whereConditionAndValuesMap.keySet())
        {
            // values[i] is filled in the same pass as the i-th mark, so each value lines up with
            // its placeholder.
            whereCondition += eachKey + " " + "=?";
            if (i < whereConditionAndValuesMap.size() - 1)
            {
                whereCondition += "AND";
            }
            values[i] = whereConditionAndValuesMap.get(eachKey);
            i++;
        }

        if (!Utility.isStringValid(whereCondition))
        {
            whereCondition = null;
        }

        return DeleteRecordUtility.deleteRecord(Utility.getTableName(object.getClass()),
                whereCondition, values);
    }
}
