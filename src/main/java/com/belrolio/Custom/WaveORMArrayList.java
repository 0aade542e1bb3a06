/*
 * An ArrayList whose persistence methods each pass an iterator over the list's current elements to
 * one WaveORMRecord, which does the save, update or delete work; the overloads taking where and
 * whereValues pass that condition through unchanged.
 */
package com.belrolio.Custom;

import com.belrolio.Util.WaveORMRecord;

import java.util.ArrayList;

public class WaveORMArrayList<T> extends ArrayList<T> {
    WaveORMRecord<T> waveORMRecord = new WaveORMRecord<T>();

    public void save() throws WaveORMException {
        waveORMRecord.save(this.iterator());
    }

    public void update() throws WaveORMException {
        waveORMRecord.update(this.iterator());
    }

    public void update(String where, String[] whereValues) throws WaveORMException {
        waveORMRecord.update(this.iterator(), where, whereValues);
    }

    public void delete() throws WaveORMException {
        waveORMRecord.delete(this.iterator());
    }

    public void delete(String where, String[] whereValues) throws WaveORMException {
        waveORMRecord.delete(this.iterator(), where, whereValues);
    }
}
