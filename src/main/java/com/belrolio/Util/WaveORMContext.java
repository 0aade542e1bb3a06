/*
 * Process-wide holder for the application Context and a single WaveORMDataBase. init stores the
 * context before it builds the instance, because the constructor reads the static ctx. Until init
 * has run, getSQLiteDBContext throws code 5 and getContext throws code 6. terminate closes the
 * database but leaves ctx and the instance in place.
 */
package com.belrolio.Util;

import android.content.Context;

import com.belrolio.Constants.ExceptionCode;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.DataBase.WaveORMDataBase;

public class WaveORMContext {
	public static Context ctx;
	private static  WaveORMContext instance;
	private WaveORMDataBase waveORMDataBase;

	private WaveORMContext() throws WaveORMException{
		waveORMDataBase = WaveORMDataBase.getInstance(ctx);
	}

	public static WaveORMContext getSQLiteDBContext() throws WaveORMException {
		if (instance == null) {
			throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(5),
					5);
		}
		return instance;
	}

	public static void init(Context ctx) throws WaveORMException {
		WaveORMContext.ctx = ctx;
		instance = new WaveORMContext();
	}

	public static Context getContext() throws WaveORMException {
		if (ctx == null) {
			throw new WaveORMException(ExceptionCode.exceptionCodeAndDescription.get(6),
					6);
		}
		return ctx;
	}

	public static void terminate() {
		if (instance == null) {
			return;
		}
		instance.doTerminate();
	}

	private void doTerminate() {
		if (waveORMDataBase != null) {
			waveORMDataBase.close();
		}
	}

	public WaveORMDataBase getWaveORMDB() {
		return waveORMDataBase;
	}
	
}
