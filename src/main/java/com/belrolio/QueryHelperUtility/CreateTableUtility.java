/*
 * Turns the mapped classes listed by Utility into CREATE TABLE IF NOT EXISTS statements.
 * getTableAndColumns reflects over each class's columns, maps each Java field type to an SQLite
 * type through getDataType and marks the primary key, giving a map from table name to column name
 * and type. getSQLQueryForTableCreation then joins each table's entries into one statement. Both
 * maps are HashMaps, so neither the order of tables in the result nor the order of columns within
 * a statement is fixed.
 */
package com.belrolio.QueryHelperUtility;

import android.content.Context;

import com.belrolio.Annotations.Ignore;
import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Constants.ExceptionCode;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTableUtility
{
    public static Map<String, Map<String, String>> getTableAndColumns(Context context) throws WaveORMException
    {
        List<Class> classesList = Utility.getClassesList(context);
        Map<String, Map<String, String>> tableAndColumnNames = new HashMap<>();

        for (Class eachClass : classesList)
        {
            /**
             * Validate if there are two or more columns with
             * primary key annotation, then raise an error.
             */
            if (Utility.getPrimaryKeyName(eachClass).size() > 1)
            {
                // A class with more than one primary key field stops the whole run with error code
                // 8, so no statements are built for any class.
                throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(8), 8);
            }

            /**
             * Get all columns name and its data type.
             * Column will be stored in a key value pair,
             * where key will be column name and
             * value will be column type.
             */
            Map<String, String> columnNames = new HashMap<>();
            for (Field eachField : Utility.getTableColumns(eachClass))
            {
                // The type is looked up before the Ignore check, but an ignored field is skipped
                // anyway, so its type is never used.
                String type = CreateTableUtility.getDataType(eachField.getType().getSimpleName());

                /**
                 * Ignore field if @Ignore annotation is applied.
                 */
                if(eachField.isAnnotationPresent(Ignore.class))
                {
                    continue;
                }

                /**
                 * If field has PrimaryKey annotation applied,
                 * append PRIMARY KEY found query in type.
                 */
                if (eachField.isAnnotationPresent(PrimaryKey.class))
                {
                    String autoIncrement = "";
                    if (eachField.getAnnotation(PrimaryKey.class).autoIncrement())
                    {
                        autoIncrement = " AUTOINCREMENT";
                    }
                    // For a long id with autoIncrement set, type becomes " INTEGER PRIMARY KEY
                    // AUTOINCREMENT"; the leading space comes from getDataType.
                    type += " PRIMARY KEY" + autoIncrement;
                }

                // Keyed by field name, so each column is named exactly as the Java field.
                columnNames.put(eachField.getName(), type);
            }

            // A second class that maps to the same table name replaces the earlier entry.
            tableAndColumnNames.put(Utility.getTableName(eachClass), columnNames);
        }
        return tableAndColumnNames;
    }

    public static ArrayList<String> getSQLQueryForTableCreation(Context context)
            throws WaveORMException
    {
        Map<String, Map<String, String>> tableAndColumnsName =
                CreateTableUtility.getTableAndColumns(context);
        ArrayList<String> sqlQueryList = new ArrayList<>();

        for (String eachClassName : tableAndColumnsName.keySet())
        {
            Map<String, String> eachTableData = tableAndColumnsName.get(eachClassName);
            ArrayList<String> columnTypeList = new ArrayList<>();

            String createQuery = "Create table IF NOT EXISTS " + eachClassName + "(";

            /**
             * Append column name and its type.
             */
            for (String columnName : eachTableData.keySet())
            {
                String columnNameAndType = columnName + " " + eachTableData.get(columnName);
                columnTypeList.add(columnNameAndType);
            }

            String columnNameAndTypeQuery = "";
            // Joins the columns with ", " and closes the statement after the last one. Columns a
            // INTEGER and b REAL give "Create table IF NOT EXISTS T(a  INTEGER, b  REAL);", with
            // two spaces because each type starts with one.
            for (int i = 0; i < columnTypeList.size(); i++)
            {
                columnNameAndTypeQuery += columnTypeList.get(i);

                if (i < columnTypeList.size() - 1)
                {
                    columnNameAndTypeQuery += ", ";
                }
                else
                {
                    columnNameAndTypeQuery += ");";
                }
            }
            createQuery += columnNameAndTypeQuery;

            sqlQueryList.add(createQuery);
        }
        return sqlQueryList;
    }

    /**
     * Maps a field's simple class name to a column type by case-insensitive match. Long, int and
     * short types, Date, Calendar and Timestamp become INTEGER; float and double become REAL;
     * String, Boolean and BigDecimal become VARCHAR(500); byte arrays become CLOB. Any other type
     * yields an empty string, so its column is declared with no type.
     */
    private static String getDataType(String fieldType)
    {
        String type = "";

        if (fieldType.equalsIgnoreCase("long") || fieldType.equalsIgnoreCase("Long"))
        {
            type = " INTEGER";
        }
        else if (fieldType.equalsIgnoreCase("String"))
        {
            type = " VARCHAR(500)";
        }
        else if (fieldType.equalsIgnoreCase("Double") || fieldType.equalsIgnoreCase("double")
                || fieldType.equalsIgnoreCase("Float") || fieldType.equalsIgnoreCase("float"))
        {
            type = " REAL";
        }
        else if (fieldType.equalsIgnoreCase("Boolean") || fieldType.equalsIgnoreCase("boolean"))
        {
            type = " VARCHAR(500)";
        }
        else if (fieldType.equalsIgnoreCase("Integer") || fieldType.equalsIgnoreCase("int"))
        {
            type = " INTEGER";
        }
        else if (fieldType.equalsIgnoreCase("Short") || fieldType.equalsIgnoreCase("short"))
        {
            type = " INTEGER";
        }
        else if (fieldType.equalsIgnoreCase("BigDecimal"))
        {
            type = " VARCHAR(500)";
        }
        else if (fieldType.equalsIgnoreCase("Timestamp") || fieldType.equalsIgnoreCase("Date")
                || fieldType.equalsIgnoreCase("Calendar"))
        {
            type = " INTEGER";
        }
        else if (fieldType.equalsIgnoreCase("[B") || fieldType.equalsIgnoreCase("byte[]"))
        {
            type = " CLOB";
        }
        return type;
    }
}
