/*
 * Holds one shared, initially empty nested SparseArray of strings keyed by ints.
 */
package com.belrolio.QueryHelperUtility;

import android.util.SparseArray;

public class AlterTableUtility<T>
{
    public static SparseArray<SparseArray<String>> alterTableQuery = new SparseArray<SparseArray<String>>()
    {
    };
}
