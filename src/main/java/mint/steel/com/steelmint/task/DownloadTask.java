/*
 * Downloads one URL into a file named by title in the external storage root, using AsyncTask's
 * background thread. onPreExecute takes a partial wake lock and shows the optional progress
 * dialog. doInBackground streams the body in 4096-byte chunks and publishes a percentage, which
 * onProgressUpdate shows in the dialog. onPostExecute releases the lock, dismisses the dialog and
 * shows a toast. The String result links these steps: null means the file was saved, and any other
 * value is error text shown to the user. openfile separately launches a PDF viewer for a fixed
 * file.
 */
package mint.steel.com.steelmint.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    /**
     * Acquired in onPreExecute and released in onPostExecute, so both must run for each execution.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * May be null; every use checks for that, and then no dialog is shown.
     */
    ProgressDialog mProgressDialog;
    /**
     * Used as the file name directly under the external storage root, so a value containing "/"
     * points into a subfolder.
     */
    String title;

    public DownloadTask(Context context, ProgressDialog mProgressDialog,String title) {
        this.context = context;
        this.mProgressDialog = mProgressDialog;
        this.title = title;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first argument is used, so execute must be given at least one URL.
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // This text reaches onPostExecute and is shown in the toast, e.g. "Server returned
                // HTTP 404 Not Found".
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();

            // An existing file with the same name is overwritten from the start.
            output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/"+title);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Cancellation is checked once per chunk, so a cancel stops the loop within one
            // 4096-byte read and leaves a partial file.
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                // total is a long, so total*100 cannot overflow on large files; e.g. 4096 of 10000
                // bytes gives 409600/10000 = 40 after integer division.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception becomes its toString text, which onPostExecute shows as the error.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // The lock releases itself after 60 seconds, so a longer download keeps running without
        // it.
        mWakeLock.acquire(60*1000L);
        if(mProgressDialog!=null)
            mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        if(mProgressDialog!=null) {
            // Progress arrives only when the content length is known; the first update switches
            // the dialog to a determinate 0 to 100 scale.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
        // A null result means the file was written; any text is shown after the "Download error: "
        // prefix.
        if (result != null)
            Toast.makeText(context,"Download error: "+result, Toast.LENGTH_LONG).show();
        else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
        }
    }

    public void openfile() {
        try {
            File pdfFile = new File(Environment.getExternalStorageDirectory()
                    + "/Steelmintsample.pdf");

            // setAction below replaces the action given here, and setDataAndType replaces the type
            // from setType, so the intent ends as ACTION_VIEW on the fixed file
            // Steelmintsample.pdf in external storage with type application/pdf.
            Intent target = new Intent("com.adobe.reader");
            target.setType("application/pdf");
            target.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(pdfFile);
            target.setDataAndType(uri, "application/pdf");
            context.startActivity(target);

        } catch (Exception e) {
            // Failures, such as no app handling the intent, are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
