/*
 * Writes a string to a .json file in the app's cache directory on AsyncTask's background thread,
 * naming the file after the key.
 */
package mint.steel.com.steelmint.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class StoreAsCacheFileTask extends AsyncTask<Void,Void,Void>{

        private String key,dataString;
        private Context application;

        public StoreAsCacheFileTask(Context application,String key,String dataString){
            this.key=key;
            this.dataString=dataString;
            this.application=application;
        }

    @Override
    protected Void doInBackground(Void... voids) {

        File file=new File(application.getCacheDir(),getFileName(key));
        try {
            file.createNewFile();
            // FileWriter replaces any earlier content of the same key's file; I/O errors are only
            // printed.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(dataString);
            fileWriter.flush();
            fileWriter.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    private String getFileName(String fileName){
        // e.g. the key "common/referencedataNew" becomes "common_referencedataNew.json", which
        // keeps the file directly in the cache directory.
        fileName = fileName.replace("/","_");
        return fileName+".json";
    }
}
