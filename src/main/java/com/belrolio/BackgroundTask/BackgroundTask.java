package com.belrolio.BackgroundTask;

import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;

import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.Utility;
import com.belrolio.Util.WaveORMLog;
import com.belrolio.Util.WaveORMRecord;

/**
 * Executes the given SQL script on a background thread
 *
 */

public class BackgroundTask extends AsyncTask<Void, Void, Void> {

    //string containing the ';'-separated SQL statements to execute
    private String insertScript;

    public BackgroundTask(String insertScript) {
        this.insertScript = insertScript;

    }

    @Override
    /**
     * Splits the script into statements and executes them
     */
    protected Void doInBackground(Void... voids) {

        String[] sqlQueries;

        try {
            // A null or invalid script is a no-op.
            if (Utility.isStringValid(insertScript)) {
                // Splitting on every ';' also breaks a statement whose string literal contains
                // ';'. The script is trimmed, so a line end after the last ';' yields no blank
                // last statement.
                sqlQueries = insertScript.trim().split(";");

                // A fresh record per run; the statements are handed over as one array.
                WaveORMRecord waveORMRecord = new WaveORMRecord();
                waveORMRecord.executeRawQuery(sqlQueries);
            }

        } catch (SQLiteConstraintException e) {
            // Constraint violations are logged and dropped, so the caller is never told.
            WaveORMLog.e("SQLiteConstraintException", "SQLiteConstraintException");
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }
}
