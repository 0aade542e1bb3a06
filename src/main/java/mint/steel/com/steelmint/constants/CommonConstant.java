/*
 * Holds four fixed string constants, one of them the four-character separator @==@, shared across
 * the app.
 */
package mint.steel.com.steelmint.constants;

public class CommonConstant {
    public static final String MY_CONTACTS = "myContacts";
    public static final String SEPARATOR = "@==@";
    public static final String EXHIBITORS_NAME = "Exhibitors";
    public static final String SPONSORS_NAME = "Sponsors";
}
