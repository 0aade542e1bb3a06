package mint.steel.com.steelmint.model;

/**
 * Id and name of one company-type (or location) choice in the attendee form's auto-complete list.
 */
public class UserprofileCompnayTypeBean {

    /**
     * The id is kept as text, as the server sends it.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The auto-complete list shows the name.
     */
    @Override
    public String toString() {
        // The list filters by this text too. A null name therefore shows and matches as no text.
        return name;
    }
}
