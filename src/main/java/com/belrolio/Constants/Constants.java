/*
 * Shared constants: SQL column type and constraint fragments, a default database name and version,
 * version key strings, and log tags that mark the points before and after each record operation.
 * Every tag is built on one common prefix.
 */
package com.belrolio.Constants;

/**
 * This class contains all the constants needed for the successful working of the framework.
 *
 */
public class Constants {

    /**
     * Each SQL fragment starts with a space, so appending them straight after a column name needs
     * no separators; for example "id" + TYPE_INTEGER + PRIMARY_KEY + AUTO_INCREMENT gives "id
     * INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    public static final String TYPE_CLOB = " CLOB";
    /**
     * TEXT also carries a trailing space, so a fragment appended after it leaves a double space,
     * which SQLite accepts.
     */
    public static final String TYPE_TEXT = " TEXT ";
    public static final String TYPE_INTEGER = " INTEGER";
    public static final String TYPE_REAL = " REAL";
    public static final String TYPE_NUMERIC = " NUMERIC";
    /**
     * SQLite gives VARCHAR(500) text affinity and does not enforce the 500 length.
     */
    public static final String TYPE_VARCHAR = " VARCHAR(500)";
    public static final String PRIMARY_KEY = " PRIMARY KEY";
    public static final String AUTO_INCREMENT = " AUTOINCREMENT";

    public static final String OLD_VERSION = "OldVersion";
    public static final String NEW_VERSION = "NewVersion";
    public static final String DATA_BASE_NAME = "SampleDB";
    public static final int DATA_BASE_VERSION = 2;

    /**
     * Prefix for every tag below, so BEFORE_SAVE reads "HW ORM: BEFORE_SAVE".
     */
    public static final String HW_ORM = "HW ORM: ";

    /**
     * Each tag joins two compile-time constants, so each tag is itself a compile-time constant and
     * can be used as a switch case label.
     */
    public static final String BEFORE_SAVE = HW_ORM + "BEFORE_SAVE";
    public static final String BEFORE_UPDATE = HW_ORM + "BEFORE_UPDATE";
    public static final String BEFORE_DELETE = HW_ORM + "BEFORE_DELETE";
    public static final String BEFORE_FIND = HW_ORM + "BEFORE_FIND";
    public static final String BEFORE_SAVING_LIST = HW_ORM + "BEFORE_SAVING_LIST";
    public static final String BEFORE_UPDATING_LIST = HW_ORM + "BEFORE_UPDATING_LIST";
    public static final String BEFORE_DELETE_LIST = HW_ORM + "BEFORE_DELETE_LIST";
    public static final String BEFORE_DELETING_TABLE = HW_ORM + "BEFORE_DELETING_TABLE";
    public static final String BEFORE_FINDING_LIST = HW_ORM + "BEFORE_FINDING_LIST";
    public static final String BEFORE_EXECUTING_RAW_QUERY = HW_ORM + "BEFORE_EXECUTING_RAW_QUERY";

    public static final String AFTER_SAVE = HW_ORM + "AFTER_SAVE";
    public static final String AFTER_UPDATE = HW_ORM + "AFTER_UPDATE";
    public static final String AFTER_DELETE = HW_ORM + "AFTER_DELETE";
    public static final String AFTER_FIND = HW_ORM + "BEFORE_FIND";
    public static final String AFTER_SAVING_LIST = HW_ORM + "AFTER_SAVING_LIST";
    public static final String AFTER_FINDING_LIST = HW_ORM + "AFTER_FINDING_LIST";
    public static final String AFTER_UPDATING_LIST = HW_ORM + "AFTER_UPDATING_LIST";
    public static final String AFTER_DELETE_LIST = HW_ORM + "AFTER_DELETE_LIST";
    public static final String AFTER_DELETING_TABLE = HW_ORM + "AFTER_DELETING_TABLE";
    public static final String AFTER_EXECUTING_RAW_QUERY = HW_ORM + "AFTER_EXECUTING_RAW_QUERY";
}
