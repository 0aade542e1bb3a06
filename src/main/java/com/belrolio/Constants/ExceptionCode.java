/*
 * Maps integer exception codes 0 to 10 to readable messages, each starting with "WaveORM: ". The
 * messages are held in one public static SparseArray, filled by an instance initializer once, when
 * the class is loaded.
 */
package com.belrolio.Constants;

import android.util.SparseArray;

/**
 * This class defines the list of exception codes and their respective messages
 *
 */

public class ExceptionCode {

    /**
     * Not final, so assigning it later would not change messages already built from it.
     */
    static String waveORM = "WaveORM: ";

    /**
     * Anonymous subclass whose initializer block adds the entries; keys arrive in ascending order,
     * which lets SparseArray append place each one at the end. A lookup with an unlisted code
     * returns null.
     */
    public static SparseArray<String> exceptionCodeAndDescription = new SparseArray<String>() {
        {
            // Codes 0 and 1 name the manifest meta-data keys DATA_BASE and VERSION.
            append(0, waveORM + "Database name is not initialized.\nPlease add following code in your manifest\n" +
                    "<meta-data android:name=\"DATA_BASE\" android:value=\"YOUR_DB_NAME.db\" />");

            append(1, waveORM + "Database version is not initialized.\n" +
                    "Please add the following code in your manifest meta-data android: name=\"VERSION\" android: value=\"YOUR_DB_VERSION\" />");

            append(2, waveORM + "Unique key constraint validation failed");

            append(3, waveORM + "The table doesn't have any columns, to-do CRUD operations");

            append(4, waveORM + "Table name is null, annotate your class name with @Table(name = \"YOUR_TABLE_NAME\")");

            append(5, waveORM + "WaveORMContext has not been initialized properly. Make sure your Application class extends WaveORMApplication");

            append(6, waveORM + "WaveORMContext is not initialized, Add your application class name to manifest");

            append(7, waveORM + "Cannot find a Package name, to read database name and database version from Manifest.xml");

            append(8, waveORM + "Multiple Primary keys cannot be added to the same table");

            append(9, waveORM + "Where condition for deleting a record is null, set values for the object to delete the record");

            append(10,waveORM + "Not able to find the package ");
        }
    };
}
