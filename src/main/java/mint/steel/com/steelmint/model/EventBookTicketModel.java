/*
 * Holds one ticket tab's settings (tab name, active state, type and delegate) as strings. Each
 * field is public and also has a getter and setter, and both reach the same storage.
 */
package mint.steel.com.steelmint.model;

public class EventBookTicketModel {
    public String tabName;
    public String isActive;
    public String pType;
    /**
     * Stays null until set, because no constructor assigns any field.
     */
    public String deligate;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getDeligate() {
        return deligate;
    }

    public void setDeligate(String deligate) {
        this.deligate = deligate;
    }
}
