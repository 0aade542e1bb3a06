/*
 * Tests of the statistics flow reached from home's tile. The guest test goes from the menu through
 * commodity and country to a card, then checks that the detail page asks the guest to buy. The
 * paid test signs in and rewrites the stored user's details so that userType is Paid. It then
 * opens the same card, reads the zoom screen's points from its intent extra, and changes period,
 * unit and range through dialogs whose number pickers turn sets. turn relies on pickers, which
 * collects every NumberPicker under the view from screen(activity) in tree order.
 */
package mint.steel.com.steelmint.reports;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.activity.StatisticsZoomGraphActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.StatisticsDetailsPageFragment;
import mint.steel.com.steelmint.model.StatisticsMainGraphResponse;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CommonUtil;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.screen;
import static mint.steel.com.steelmint.reports.ReportsTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Statistics from Home's tile: menu, commodity and country, cards per trade type, detail graphs, period picker, zoom. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Passed in order to launch, these open Statistics, choose the commodity and the country, and
     * then open the export card.
     */
    private static final String[] TO_THE_CARD = {"text:Statistics", "text:Iron Ore (3)", "text:India", "text:Export | Iron Ore Fines | India"};
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** The points of the main graph, as the zoom screen gets them: "x=y" each. */
    private static List<String> zoomed(Activity zoom) {
        List<String> points = new ArrayList<>();
        // The zoom screen gets the main graph as a serializable extra under "data_points", so the
        // test reads exactly the points handed over rather than what is drawn.
        StatisticsMainGraphResponse graph = (StatisticsMainGraphResponse) zoom.getIntent().getSerializableExtra("data_points");
        // Each point becomes "x=y", such as "2022=31.86", so a whole graph can be compared as one
        // list.
        for (StatisticsMainGraphResponse.graphValue v : graph.data.graphValues) points.add(v.x + "=" + v.y);
        return points;
    }

    /** The number pickers of the dialog up, turned to these values as a user turns their wheels. */
    private static void turn(Activity activity, int... values) {
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(screen(activity), pickers);
        // Values are applied to the pickers in the order found, so turn(home, 0, 2023) sets the
        // first picker to 0 and the second to 2023; fewer pickers than values throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) pickers.get(i).setValue(values[i]);
    }

    private static void pickers(View view, List<NumberPicker> found) {
        // A NumberPicker is collected and not searched further, while any other ViewGroup is
        // searched depth first, child by child, which gives the found list its order.
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), found);
    }

    @Test
    public void theMenuLeadsToACommoditysCardsWhoseGraphsAGuestMustBuy() throws Exception {
        Activity home = launch(context, "coachmark_skip", "text:Statistics", "text:Iron Ore (3)", "text:India");
        String shown = describe(home);
        // Wrapping each text in a newline and two spaces, the layout describe gives its lines,
        // keeps "Export" from matching inside the longer card title.
        assertTrue(shown, shown.contains("\n  Export\n") && shown.contains("\n  Production\n")
                && shown.contains("\n  Export | Iron Ore Fines | India\n  Data Available: Jan-2022 to May-2024"));

        home = run(home, "text:Export | Iron Ore Fines | India");

        shown = describe(home);
        assertTrue(shown, shown.contains("Fragment: " + StatisticsDetailsPageFragment.class.getName()) && shown.contains("\n  Buy Now\n  Log in"));
    }

    @Test
    public void aPaidUsersGraphsSumTheServersFiguresPerPeriodInTheChosenUnit() throws Exception {
        SignInTest.signIn("asha.verma@example.com", "Steel@123");
        // The user that sign-in stored is reloaded, its JSON details get userType set to Paid, and
        // the edited copy is written back.
        DBUser user = CommonUtil.getDBUserData();   // the test's own call: this account is paid from now on
        JsonObject details = JsonParser.parseString(user.getUserDetails()).getAsJsonObject();
        details.addProperty("userType", "Paid");
        user.setUserDetails(details.toString());
        // deleteAll followed by save leaves the edited user as the only stored row.
        new DBUser().deleteAll();
        user.save();
        // Set before the launch so this run starts as a returning one; unlike the guest test,
        // these steps include no coachmark_skip.
        CommonUtil.writePrefBoolean(context, "isAppLaunched", true);
        Activity home = launch(context, TO_THE_CARD);
        String shown = describe(home);
        assertFalse(shown, shown.contains("Buy Now"));
        assertTrue(shown, shown.contains("Export of Iron Ore Fines, India | By destination") && shown.contains("Export of Iron Ore Fines, India | By port"));

        Activity zoom = run(home, "enter_full_screen_mg");
        assertTrue(zoom instanceof StatisticsZoomGraphActivity);
        // Before any change the zoom shows one point per year: 2022, 2023 and 2024.
        assertEquals(List.of("2022=31.86", "2023=33.39", "2024=15.10"), zoomed(zoom));

        // back returns from the zoom to the card, then the period becomes Quarterly, the unit KT,
        // and the From dialog opens.
        home = run(zoom, "back", "period_format_lyput", "text:Quarterly", "unit_selection_lyput", "text:KT", "from_format_lyput");
        // In quarterly mode the first picker is the quarter, counted from 0, and the second is the
        // year; the expected points below show that 0 and 1 give Q1 and Q2.
        turn(home, 0, 2023);
        home = run(home, "text:OK", "to_format_lyput");
        turn(home, 1, 2023);
        zoom = run(home, "text:OK", "go_lyput", "enter_full_screen_mg");

        // The chosen range limits the graph to Q1 and Q2 of 2023, with the values now in KT per
        // quarter.
        assertEquals(List.of("Q1-2023=9050.00", "Q2-2023=8300.00"), zoomed(zoom));
    }
}
