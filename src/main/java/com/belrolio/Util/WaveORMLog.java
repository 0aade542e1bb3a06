/*
 * Wraps android.util.Log and stack-trace printing, and does nothing unless the WaveORM_ENABLE_LOG
 * meta-data flag reads true.
 */
package com.belrolio.Util;

import android.util.Log;

public class WaveORMLog {
	public static void d(String tag, String msg){
		if(Utility.isLogEnabled()){
			Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(Utility.isLogEnabled()){
			Log.e(tag, msg);
		}
	}
	
	public static void printStackTrace(Exception e){
		if(Utility.isLogEnabled()){
			if(e != null)
				e.printStackTrace();
			else
				e("Exception ", e + "");
		}
	}
}
