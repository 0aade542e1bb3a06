/*
 * Robolectric tests for event contacts: scanning a contact's code, adding one by its id, listing
 * contacts and showing the user's own QR code. Each test starts from freshStart and reaches the
 * screens through the EventScreens helpers and AppLauncher steps. Checks cover the texts shown,
 * the server's scanned list and the TableMyContacts rows.
 */
package mint.steel.com.steelmint.events;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonElement;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mint.steel.com.steelmint.activity.EventAddContactManuallyActivity;
import mint.steel.com.steelmint.activity.EventMyQRCodeActivity;
import mint.steel.com.steelmint.activity.EventScanQRCodeActivity;
import mint.steel.com.steelmint.databases.TableMyContacts;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.events.EventScreens.assertShowsSoon;
import static mint.steel.com.steelmint.events.EventScreens.events;
import static mint.steel.com.steelmint.events.EventScreens.freshStart;
import static mint.steel.com.steelmint.events.EventScreens.item;
import static mint.steel.com.steelmint.events.EventScreens.server;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scanned and hand-added contacts, the contacts list and the user's own QR code. */
@RunWith(RobolectricTestRunner.class)
public class EventContactsTest {

    @Before
    public void fresh() throws Exception {
        freshStart();
    }

    /** The barcode reader stand-in takes the code's content typed; the contact is saved and listed. */
    @Test
    public void aScannedContactIsSavedAndListed() throws Exception {
        // An "edit=" step types the text into the view with id edit one character at a time.
        // Passed as its own argument, the JSON's commas are not split, since only AppLauncher's
        // launch splits steps on commas.
        Activity scanner = events(true, "menu_qr_code",
                "edit={\"contactID\":7004,\"eventID\":61,\"name\":\"Sanjay Patil\",\"company\":\"Konkan Rolling Mills\"}", "text:Scan");
        assertEquals(EventScanQRCodeActivity.class, scanner.getClass());
        // The server's scanned list must hold contact 7004 with the company from the code.
        assertEquals("Konkan Rolling Mills", item(server("events/scanned"), "contactID", 7004).get("company").getAsString());

        // Back closes the scanner, and the contacts tab must list the new contact next to one that
        // was already there.
        Activity contacts = run(scanner, "back", "navigation_contacts");
        assertShows(contacts, "My Contacts", "Sanjay Patil", "Met at India Steel Summit 2024 event", "Kenji Watanabe");
    }

    /** A saved contact scanned again offline is stored as not yet on the server, so it is sent later. */
    @Test
    public void aContactScannedAgainOfflineWaitsToBeSent() throws Exception {
        String code = "edit={\"contactID\":7004,\"eventID\":61,\"name\":\"Sanjay Patil\",\"company\":\"Konkan Rolling Mills\"}";
        Activity scanner = events(true, "menu_qr_code", code, "text:Scan");
        // A null active network makes the connectivity manager report no connection, so the second
        // scan runs offline.
        shadowOf((ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The same contact id is scanned again with a changed company.
        run(scanner, "back", "menu_qr_code", code.replace("Rolling Mills", "Steel"), "text:Scan");

        List<TableMyContacts> rows = new TableMyContacts().fetchRecords("contactID=?", new String[]{"7004"}, null, null, null, null);
        TableMyContacts row = rows.get(0);
        assertEquals("Konkan Steel", row.company);
        // The row takes the new company, and isSaveServer 0 marks it as not yet stored on the
        // server.
        assertEquals(0, row.isSaveServer);
    }

    /** A contact found by its QR code id and added by hand; an empty or unknown id is refused. */
    @Test
    public void aContactIsAddedByHandByItsId() throws Exception {
        // Search is tapped with the id field still empty, so validation refuses it.
        Activity add = events(true, "menu_qr_code", "li_panel_add_contact", "btn_search");
        assertEquals(EventAddContactManuallyActivity.class, add.getClass());
        assertShows(add, "Enter valid Contact ID");

        // step types or taps without settling, so the lookup's answer arrives later and is checked
        // with assertShowsSoon.
        step(add, "input_contact_id=SM7999");
        step(add, "btn_search");
        assertShowsSoon(add, "No contact found for this ID");

        // The id is typed in lower case, so the lookup must accept it that way.
        run(add, "iv_crossIcon", "input_contact_id=sm7006", "btn_search", "iv_add_btn");
        assertShows(add, "James Carter", "Trading Director");
        JsonElement saved = server("events/scanned");
        // A contact added by hand is sent to the server with eventID 0.
        assertEquals(0, item(saved, "contactID", 7006).get("eventID").getAsInt());
    }

    @Test
    public void myQrCodeShowsMyContactId() throws Exception {
        Activity mine = events(true, "menu_qr_code", "li_qr_code_btn");

        assertEquals(EventMyQRCodeActivity.class, mine.getClass());
        // The screen must show the user's name, company and contact id.
        assertShows(mine, "My QR Code", "Asha Verma", "Verma Steels Pvt Ltd", "SM7001");
    }
}
