/*
 * Builds one SQL text from packaged insert scripts and hands it to a BackgroundTask on the
 * thread-pool executor. The names of the scripts come from Utility and are sorted first. Plain
 * .sql assets are read whole. A .zip asset is used only when its numeric name falls in the version
 * window given by the start intent. Its entries are unzipped into the cache directory, read, and
 * then deleted. Any exception in the whole pass is printed and ends the pass, and the service
 * still returns the superclass result.
 */
package com.belrolio.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.belrolio.BackgroundTask.BackgroundTask;
import com.belrolio.Util.Utility;
import com.belrolio.Util.WaveORMLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InsertScriptService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Both extras default to 0 when absent, and 0 for both versions later means every
            // numeric zip is applied regardless of version.
            int struturalOldVersion = intent.getIntExtra("OldVersion", 0);
            int struturalNewVersion = intent.getIntExtra("NewVersion", 0);
            List  list = Utility.getInsertScriptFiles();
            StringBuilder insert = new StringBuilder();


            if(list!=null && list.size()>0 ) {
                // Leading numbers compare numerically, so "2.zip" orders before "10.zip"; ties and
                // other names fall back to string order.
                Collections.sort((List<String>) list, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return compareScriptNames(a, b);
                    }
                });
                for (String insertFileNameWithExt:(List<String>) list) {
                    // A name is tested for ".sql" before ".zip", so a name containing both is read
                    // as a plain asset.
                    if (insertFileNameWithExt.contains(".sql")) {

                        InputStream is = getAssets().open("insertScript/"+insertFileNameWithExt);

                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                        String line;

                        while ((line = reader.readLine()) != null) {

                            // Lines are joined with a newline separator.
                            insert.append(line).append('\n');
                        }
                    }else if (insertFileNameWithExt.contains(".zip")) {

                        // The extension is stripped only so the name can be matched and parsed as
                        // a number, and it is appended again when the asset is opened.
                        insertFileNameWithExt = insertFileNameWithExt.replace(".zip","");
                        // Accepts "3" or "3.1"; the version is parsed as a decimal number.
                        if(insertFileNameWithExt.matches("\\d+(?:\\.\\d+)?")){
                            double insertVersion = Double.valueOf(insertFileNameWithExt);
                            // Window is exclusive below and inclusive above: with old=2 and new=4,
                            // "2.zip" is skipped while "3.zip", "3.5.zip" and "4.zip" are applied.
                            if((struturalOldVersion==0 && struturalNewVersion ==0) || (struturalOldVersion < insertVersion && insertVersion <= struturalNewVersion)){
                                ArrayList<String> sqlFileNames = unzipFile("insertScript/"+insertFileNameWithExt+".zip");

                                for (String sqlFileName:sqlFileNames) {

                                    BufferedReader reader = new BufferedReader(
                                            new InputStreamReader(new FileInputStream(new File(sqlFileName))));

                                    String line;

                                    while ((line = reader.readLine()) != null) {
                                        try {
                                            insert.append(line).append('\n');
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // sqlFileName is already the full path inside the cache directory
                                    File file = new File(sqlFileName);
                                    file.delete();
                                }

                            }
                        }

                    }
                }
            }

            // Runs even when nothing matched, in which case the task receives an empty string.
            new BackgroundTask(insert.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Compares the leading digit runs as BigInteger, so long runs cannot overflow. For example,
     * "10.zip" and "2.zip" give 10 versus 2, while "a.sql" has an empty run and drops to plain
     * string order. An equal run such as "3.zip" versus "3.1.zip" is also settled by string order,
     * which puts "3.1.zip" first.
     */
    private static int compareScriptNames(String a, String b) {
        String da = a.replaceFirst("^(\\d*).*$", "$1");
        String db = b.replaceFirst("^(\\d*).*$", "$1");
        if (!da.isEmpty() && !db.isEmpty()) {
            int c = new BigInteger(da).compareTo(new BigInteger(db));
            if (c != 0) {
                return c;
            }
        }
        return a.compareTo(b);
    }

    /**
     * Copies every non-directory entry of the zip asset into the cache directory under its entry
     * name and returns those paths in archive order. A failing entry is printed and skipped, and a
     * failure to open the asset returns whatever was collected so far, possibly an empty list.
     */
    private ArrayList<String> unzipFile(String filePath) {
        ArrayList<String> sqlFilePathList = new ArrayList<>();
        try {

            InputStream inputStream = getAssets().open(filePath);

            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(inputStream));

        /*****************Get Zip File's Entries*****************/
            ZipEntry entry = null;
            final int BUFFER = 1024;
            while ((entry = zin.getNextEntry()) != null)
            {
                try
                {
                    int size;
                    byte[] buffer = new byte[BUFFER];
                    String outUnzipPath = null;
                    // Built before the directory check, so directory entries still get a path
                    // computed but are skipped before any file is created.
                    outUnzipPath =getCacheDir()+"/"+entry.getName();

                    if(entry.isDirectory())
                    {
                        continue;
                    }
                    FileOutputStream out = new FileOutputStream(outUnzipPath);
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file receives only its own bytes.
                    while ((size = zin.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, size);
                    }
                    // Recorded only after all bytes are written, so an entry that throws mid-copy
                    // never appears in the result.
                    sqlFilePathList.add(outUnzipPath);
                    //file completely unziped
                    out.close();
                    zin.closeEntry();
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            zin.close();
            inputStream.close();
        } catch (Exception e) {
            WaveORMLog.printStackTrace(e);
        }
        return sqlFilePathList;
    }


}
