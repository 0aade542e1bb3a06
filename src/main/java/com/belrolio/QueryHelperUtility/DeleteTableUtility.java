/*
 * Drops the tables of mapped classes with DROP TABLE IF EXISTS, so a missing table is not an
 * error.
 */
package com.belrolio.QueryHelperUtility;

import android.database.sqlite.SQLiteDatabase;

import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.Utility;
import com.belrolio.Util.WaveORMContext;
import com.belrolio.Util.WaveORMRecord;

import java.util.ArrayList;
import java.util.List;

public class DeleteTableUtility<T>
{
    /**
     * Only builds one DROP statement per class listed for WaveORMContext.ctx and returns them;
     * nothing is executed here, and unlike the others this is an instance method.
     */
    public ArrayList<String> deleteAllTable() throws WaveORMException
    {
        List<Class> classesList = Utility.getClassesList(WaveORMContext.ctx);
        ArrayList<String> stringList = new ArrayList<>();
        for (Class c : classesList)
        {
            String query = "DROP TABLE IF EXISTS " + Utility.getTableName(c);
            stringList.add(query);
        }
        return stringList;
    }

    public static <T> void deleteTable(Class<T> classType) throws WaveORMException
    {
        SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
        String query = "DROP TABLE IF EXISTS " + Utility.getTableName(classType);
        // Runs at once on the shared database, with no transaction of its own.
        db.execSQL(query);
    }

    public static void deleteTable(String tableName) throws WaveORMException
    {
        SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
        String query = "DROP TABLE IF EXISTS " + tableName;
        db.execSQL(query);
    }
}
