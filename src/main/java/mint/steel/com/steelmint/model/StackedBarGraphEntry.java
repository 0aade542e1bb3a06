/*
 * Holds the data for one x-axis point of a stacked bar chart: three lists of legends, values and
 * positions, plus the x-axis label.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StackedBarGraphEntry implements Serializable {

    private ArrayList<String> cloneLegend;
    private ArrayList<String> cloneValues;
    private ArrayList<Integer> clonePos;
    private String xAxisValue;


    /**
     * xAxisValue is the last argument but is assigned first; the lists are stored by reference, so
     * later changes the caller makes show through the getters.
     */
    public StackedBarGraphEntry(ArrayList<String> cloneLegend,
                                                 ArrayList<String> cloneValues, ArrayList<Integer> clonePos,String xAxisValue) {
      this.xAxisValue = xAxisValue;
      this.cloneLegend = cloneLegend;
      this.cloneValues = cloneValues;
      this.clonePos = clonePos;
    }


    public String getxAxisValue() {
        return xAxisValue;
    }

    public ArrayList<String> getCloneLegend() {
        return cloneLegend;
    }

    public ArrayList<String> getCloneValues() {
        return cloneValues;
    }

    public ArrayList<Integer> getClonePos() {
        return clonePos;
    }
}
