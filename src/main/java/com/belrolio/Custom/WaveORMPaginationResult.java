/*
 * Plain holder that pairs a pagination offset with the list of results found for it; toString
 * prints both.
 */
package com.belrolio.Custom;

import java.util.List;

public class WaveORMPaginationResult
{
    int paginationOffset;
    List resultantList;

    public int getPaginationOffset()
    {
        return paginationOffset;
    }

    public void setPaginationOffset(int paginationOffset)
    {
        this.paginationOffset = paginationOffset;
    }

    /**
     * Returns the raw list as stored; the type parameter is not tied to the return type, so
     * callers cast the elements themselves.
     */
    public <T> List getResultantList()
    {
        return resultantList;
    }

    public <T> void setResultantList(List<T> resultantList)
    {
        this.resultantList = resultantList;
    }

    @Override
    public String toString()
    {
        return "WaveORMPaginationResult{" +
                "paginationOffset=" + this.paginationOffset +
                ", resultantList=" + this.resultantList +
                '}';
    }
}
