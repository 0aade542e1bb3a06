package com.belrolio.Util;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.belrolio.Custom.WaveORMException;
import com.belrolio.Custom.WaveORMPaginationResult;
import com.belrolio.QueryHelperUtility.DeleteRecordUtility;
import com.belrolio.QueryHelperUtility.DeleteTableUtility;
import com.belrolio.QueryHelperUtility.FetchRecordUtility;
import com.belrolio.QueryHelperUtility.InsertRecordUtility;

import java.util.Iterator;
import java.util.List;

/**
 * Each Entity Class must extend this class to get access for all the database operation.
 * @param <T>
 */
@SuppressWarnings("unchecked")
public class WaveORMRecord<T> {

	/**
	 * Returns database object
	 * @return SQLiteDatabase
	 * @throws WaveORMException
	 */
	public static SQLiteDatabase getSQLiteDataBase() throws WaveORMException{
		// This throws code 5 when WaveORMContext.init has not been called.
		return WaveORMContext.getSQLiteDBContext().getWaveORMDB().getWritableDatabase();
	}

	/**
	 * Saves the current object to its database table.
	 * @return Long
	 * @throws WaveORMException 
	 */
	public long save() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_SAVE", Utility.getTime());
		// Timestamps are taken before and after each operation, and both are logged only when
		// WaveORM_ENABLE_LOG is true.
		long aLong = InsertRecordUtility.save(getSQLiteDataBase(), this);
		WaveORMLog.d("HW ORM: AFTER_SAVE", Utility.getTime());
		return aLong;
	}


	public void save(Iterator<T> iterator) throws WaveORMException{
		WaveORMLog.d("HW ORM: BEFORE_SAVING_LIST", Utility.getTime());
		InsertRecordUtility.saveList(getSQLiteDataBase(), iterator);
		WaveORMLog.d("HW ORM: AFTER_SAVING_LIST", Utility.getTime());
	}

	/**
	 * Updates the current object to database table with WHERE condition as table primary key constraints.
	 * @return number of record updtaed
	 * @throws WaveORMException 
	 */
	public long update() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_UPDATE", Utility.getTime());
		long aLong = InsertRecordUtility.updateRecord(getSQLiteDataBase(), this);
		WaveORMLog.d("HW ORM: AFTER_UPDATE", Utility.getTime());
		return aLong;
	}

	/**
	 * Updates the current object to database table with WHERE condition specified.
	 * @return number of record updtaed
	 * @throws WaveORMException 
	 */
	public long update(String whereClause, String[] whereArgs) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_UPDATE", Utility.getTime());
		long aLong = InsertRecordUtility.updateRecord(getSQLiteDataBase(), this, whereClause, whereArgs);
		WaveORMLog.d("HW ORM: AFTER_UPDATE", Utility.getTime());
		return aLong;
	}


	public long update(Iterator<T> iterator) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_UPDATING_LIST", Utility.getTime());
		long aLong = InsertRecordUtility.updateRecord(getSQLiteDataBase(), iterator, null, null);
		WaveORMLog.d("HW ORM: AFTER_UPDATING_LIST", Utility.getTime());
		return aLong;
	}

	public long update(Iterator<T> iterator, String whereClause, String[] whereArgs) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_UPDATING_LIST", Utility.getTime());
		long aLong = InsertRecordUtility.updateRecord(getSQLiteDataBase(), iterator, whereClause, whereArgs);
		WaveORMLog.d("HW ORM: AFTER_UPDATING_LIST", Utility.getTime());
		return aLong;
	}

	/**
	 * deletes all record from database table mentioned in the subclass of this class.
	 * @return number of record deleted
	 * @throws WaveORMException 
	 */
	public int deleteAll() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_DELETE", Utility.getTime());
		// Deletion works on the runtime class of this object, so a subclass instance targets that
		// subclass's table.
		int noOfRecordsDeleted = DeleteRecordUtility.deleteAllRecord(getClass());
		WaveORMLog.d("HW ORM: AFTER_DELETE", Utility.getTime());
		return noOfRecordsDeleted;
	}

	/**
	 * deletes current object from database table
	 * @return number of record deleted
	 * @throws WaveORMException
	 */
	public int delete() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_DELETE_LIST", Utility.getTime());
		int noOfRecordsDeleted = DeleteRecordUtility.delete(this);
		WaveORMLog.d("HW ORM: AFTER_DELETE_LIST", Utility.getTime());
		return noOfRecordsDeleted;
	}

	/**
	 * deletes the records matching the WHERE condition specified.
	 * @param whereClause
	 * @param whereArgs
	 * @return number of record deleted
	 * @throws WaveORMException
	 */
	public int delete(String whereClause, String[] whereArgs) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_DELETE_LIST", Utility.getTime());
		int noOfRecordsDeleted = DeleteRecordUtility.deleteRecord(getClass(), whereClause, whereArgs);
		WaveORMLog.d("HW ORM: AFTER_DELETE_LIST", Utility.getTime());
		return noOfRecordsDeleted;
	}

	/**
	 * @param iterator
	 * @throws WaveORMException
	 */
	public void delete(Iterator<T> iterator) throws WaveORMException{
		WaveORMLog.d("HW ORM: BEFORE_DELETE_LIST", Utility.getTime());
		DeleteRecordUtility.deleteList(getSQLiteDataBase(), iterator);
		WaveORMLog.d("HW ORM: AFTER_DELETE_LIST", Utility.getTime());
	}

	/**
	 * @param iterator
	 * @param whereClause
	 * @param whereArgs
	 * @throws WaveORMException
	 */
	public void delete(Iterator<T> iterator, String whereClause, String[] whereArgs) throws WaveORMException{
		WaveORMLog.d("HW ORM: BEFORE_DELETE_LIST", Utility.getTime());
		DeleteRecordUtility.deleteList(getSQLiteDataBase(), iterator, whereClause, whereArgs);
		WaveORMLog.d("HW ORM: AFTER_DELETE_LIST", Utility.getTime());
	}

	/**
	 * gives the first record from the table.
	 * @return WaveORMRecord<T>
	 * @throws WaveORMException
	 */
	public WaveORMRecord getFirstRecord() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		// The log tag reads BEFORE_FIND both before and after the call.
		WaveORMRecord aRecord = FetchRecordUtility.getFirstRecord(getClass());
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		return aRecord;
	}

	/**
	 * gives the last record details from the table.
	 * @return WaveORMRecord<T>
	 * @throws WaveORMException
	 */
	public WaveORMRecord getLastRecord() throws WaveORMException{
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		WaveORMRecord aRecord = FetchRecordUtility.getLastRecord(getClass());
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		return aRecord;
	}

	/**
	 * searches the table with the primary key supplied, and  return records.
	 * @param whereClause
	 * @return WaveORMRecord<T>
	 * @throws WaveORMException
	 */
	public WaveORMRecord findRecord(String whereClause) throws WaveORMException{
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());

		WaveORMRecord aRecord = FetchRecordUtility.findRecord(getClass(), whereClause);
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		return aRecord;
	}

	/**
	 * @param primaryKey
	 * @return WaveORMRecord<T>
	 * @throws WaveORMException
	 */
	public WaveORMRecord findRecord(int primaryKey) throws WaveORMException{
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		// The key is passed as an int, so this overload fits only tables with an integer primary
		// key.
		WaveORMRecord aRecord = FetchRecordUtility.findRecord(getClass(), primaryKey);
		WaveORMLog.d("HW ORM: BEFORE_FIND", Utility.getTime());
		return aRecord;
	}

	/**
	 * @param whereClause
	 * @param whereArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return List of <T>
	 * @throws WaveORMException
	 */
	public List<? extends WaveORMRecord> fetchRecords(String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_FINDING_LIST", Utility.getTime());

		// The arguments map to the parts of a SQL query. Null values are passed through unchanged
		// to FetchRecordUtility.
		List arr = FetchRecordUtility.fetchRecords(getClass(), whereClause, whereArgs, groupBy, having, orderBy, limit);
		WaveORMLog.d("HW ORM: AFTER_FINDING_LIST", Utility.getTime());
		return arr;
	}

	/**
	 * gives the record holding the maximum value of the given column.
	 * @param columnName
	 * @return WaveORMRecord<T>
	 * @throws WaveORMException
	 */
	public WaveORMRecord findMaxOfColumn(String columnName) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_FINDING_LIST", Utility.getTime());
		WaveORMRecord aRecord = FetchRecordUtility.findMaxOfColumn(getClass(), columnName);
		WaveORMLog.d("HW ORM: AFTER_FINDING_LIST", Utility.getTime());
		return aRecord;
	}

	/**
	 * gives the record holding the minimum value of the given column.
	 * @param columnName
	 * @return WaveORMRecord<T>
	 * @throws WaveORMException
	 */
	public WaveORMRecord findMinOfColumn(String columnName) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_FINDING_LIST", Utility.getTime());
		WaveORMRecord aRecord = FetchRecordUtility.findMinOfColumn(getClass(), columnName);
		WaveORMLog.d("HW ORM: AFTER_FINDING_LIST", Utility.getTime());
		return aRecord;
	}

	/**
	 * pagination result with the page number passed.
	 * @param pageNumber
	 * @return WaveORMPaginationResult
	 * @throws WaveORMException
	 */
	public WaveORMPaginationResult fetchRecordsWithPagination(int pageNumber) throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_FINDING_LIST", Utility.getTime());
		WaveORMPaginationResult paginationRecords = FetchRecordUtility.fetchRecordsWithPagination(getClass(), pageNumber);
		WaveORMLog.d("HW ORM: AFTER_FINDING_LIST", Utility.getTime());
		return paginationRecords;
	}

	/**
	 * lists all the record in the table.
	 * @return List of <T>
	 * @throws WaveORMException
	 */
	public List listAll() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_FINDING_LIST", Utility.getTime());
		List arr = FetchRecordUtility.fetchAllRecords(getClass());
		WaveORMLog.d("HW ORM: AFTER_FINDING_LIST", Utility.getTime());
		return arr;
	}

	/**
	 * Gives the count of all the records in the database table.
	 * @return long
	 * @throws WaveORMException
	 */
	public long getCount() throws WaveORMException{
		return FetchRecordUtility.getCount(getClass());
	}

	/**
	 * Gives the count of the records in the database table matching the where clause.
	 * @return long
	 * @throws WaveORMException
	 */
	public long getCount(String whereClause) throws WaveORMException{
		return FetchRecordUtility.getCount(getClass(),whereClause);
	}

	/**
	 * Gives the count of the records in the database table matching the where clause.
	 * @return long
	 * @throws WaveORMException
	 */
	public long getCount(String whereClause, String[] whereArgs) throws WaveORMException{
		return FetchRecordUtility.getCount(getClass(), whereClause, whereArgs);
	}

	/**
	 * Drops the table.
	 * @throws WaveORMException
	 */
	public void deleteTable() throws WaveORMException {
		WaveORMLog.d("HW ORM: BEFORE_DELETING_TABLE", Utility.getTime());
		DeleteTableUtility.deleteTable(getClass());
		WaveORMLog.d("HW ORM: AFTER_DELETING_TABLE", Utility.getTime());
	}

	
	
	/**
	 * Executes the given SQL statements in a single transaction.
	 * @param strQueries
	 * @throws WaveORMException
	 */
	public void executeRawQuery(String... strQueries) throws WaveORMException {
		SQLiteDatabase db = WaveORMRecord.getSQLiteDataBase();
		WaveORMLog.d("WaveORM", "Begin Time: " + Utility.getcurrentTime());
		// The transaction is started on db, and each statement below runs on a connection fetched
		// again from the same context.
		db.beginTransaction();
		try {
		for(String sqlQuery : strQueries){
			try{
				WaveORMRecord.getSQLiteDataBase().execSQL(sqlQuery);
			} catch(SQLiteConstraintException e){
				WaveORMLog.printStackTrace(e);
			}
		}
		// The transaction is marked successful even when some statements failed on constraints, so
		// the statements that did succeed are committed.
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		WaveORMLog.d("WaveORM", "End Time: " + Utility.getcurrentTime());
	}

}
