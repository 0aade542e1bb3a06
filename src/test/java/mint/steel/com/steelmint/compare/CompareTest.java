/*
 * Signs in and drives price comparison from a price's details. The tests pick a second price and a
 * time range, draw the comparison graph, save it under a title, list and delete saved comparisons,
 * and write a saved chart to shared storage. compareScreen() gives each test the same starting
 * screen. savedNames() reads the server replacement's comparisons anew for the seeded user, so
 * checks see what each step sent.
 */
package mint.steel.com.steelmint.compare;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.PriceCompareGraphActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.start.SignInTest;

import static mint.steel.com.steelmint.host.AppLauncher.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.home;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comparing a price with another from its details, saving the comparison, the saved list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompareTest {

    @Before
    public void signedIn() throws Exception {
        // Clears any stored user, so each test signs in from scratch.
        new DBUser().deleteAll();
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
    }

    /** Home, then the prices listing, a price's details and its Compare screen. */
    static Activity compareScreen(String... steps) throws Exception {
        // The extra steps run on the Compare screen, and the activity they end on is returned.
        return run(home("view_all_prices_btn", "text:Iron Ore Fines 62% Fe", "btn_compare"), steps);
    }

    /** The user's comparisons as the server keeps them. */
    static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // Keeps only comparisons of memid 501, in the server's stored order.
        for (JsonElement c : TestMyApplication.server.data.getAsJsonArray("comparisons"))
            if (((JsonObject) c).get("memid").getAsInt() == 501) names.add(((JsonObject) c).get("compareName").getAsString());
        return names;
    }

    @Test
    public void aPriceIsComparedWithAnotherByMonthAndSavedUnderATitleThenDeleted() throws Exception {
        // Picks the second price by category, product and specification, chooses monthly steps,
        // then opens the time range and the from-date picker.
        Activity compare = compareScreen("text:Select", "text:Iron Ore", "text:Iron Ore Pellets", "text:Select",
                "text:Iron Ore Pellets 63% Fe, Ex-plant, Raipur", "text:Select", "text:Monthly",
                "btn_select_time_range", "linear_from_date", "btn_select_date");
        ((NumberPicker) screen(compare).findViewById(R.id.np_year)).setValue(1);   // the to date's year: 2024
        // The year is set on the picker directly, as a scroll would. This second confirm takes the
        // to date, then Compare opens the graph.
        Activity graph = run(compare, "btn_select_date", "btn_compare");

        assertEquals(PriceCompareGraphActivity.class, graph.getClass());
        // The graph names both prices with their places, the chosen range, monthly axis labels and
        // the first price's currency.
        assertShows(graph, "Price 1 : Iron Ore Fines 62% Fe | Ex-mines, Barbil", "Price 2 : Iron Ore Pellets 63% Fe | Ex-plant, Raipur",
                "From Jun-2023 to Jun-2024", "Jun-2023", "Jan-2024", "Jun-2024", "Price 1 (INR)");

        run(graph, "save_comparison");
        ((EditText) screen(graph).findViewById(R.id.txt_compare_name)).setText("");   // the user clears the title
        // Saving with the cleared title is tried while the title field is still on screen.
        run(graph, "btn_save_comparison_final");
        assertTrue(screen(graph).findViewById(R.id.txt_compare_name).isShown());   // an empty title is refused
        // The seeded user already has two comparisons, and the refused save adds none.
        assertEquals(2, savedNames().size());

        // Typing a title and saving again stores the comparison on the server.
        run(graph, "txt_compare_name=Fines vs pellets, a year", "btn_save_comparison_final");
        assertTrue(savedNames().contains("Fines vs pellets, a year"));
        Activity saved = run(graph, "back", "back", "text:Saved Comparisons");
        assertShows(saved, "Fines vs pellets, a year", "Fines vs pellets", "Billet vs rebar");

        run(saved, "text:Delete");   // the newest comes first
        // Deleting the first row removes the new comparison from the server and from the list.
        assertFalse(savedNames().contains("Fines vs pellets, a year"));
        assertFalse(describe(saved).contains("Fines vs pellets, a year"));
    }

    @Test
    public void aSavedComparisonShowsItsQuartersAndItsChartIsSavedOnceStorageIsAllowed() throws Exception {
        // A saved comparison opens straight into its graph, here with quarterly axis labels.
        Activity graph = compareScreen("text:Saved Comparisons", "text:Billet vs rebar");
        assertShows(graph, "Billet vs rebar", "Q3-2023", "Q4-2023", "Q1-2024", "Q2-2024");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // the user allows storage
        // With storage granted, the download writes the chart as a JPEG named after the
        // comparison's title, in a folder under the public Pictures directory. Native graphics
        // mode draws real pixels, so the file has content.
        run(graph, "download_graph");
        File chart = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "OreWatch"), "Billet vs rebar.jpg");
        assertTrue(chart.length() > 0);
    }
}
