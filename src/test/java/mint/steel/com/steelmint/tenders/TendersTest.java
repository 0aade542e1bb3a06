/*
 * Tests of the tenders screens driven through MainActivity, as a guest unless a test signs in
 * first; @Before removes every stored user. home starts MainActivity with a given intent, either
 * plain or carrying notification extras, and settles. assertShows requires the fragment line and
 * each text as a whole line of describe's output, and assertLacks rejects any line that begins
 * with a text. text collects the strings of every TextView in a subtree, which is used to read a
 * child fragment's tab directly.
 */
package mint.steel.com.steelmint.tenders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.TenderDetailsFragment;
import mint.steel.com.steelmint.fragment.TenderGenericSearchFragment;
import mint.steel.com.steelmint.fragment.TendersFragment;
import mint.steel.com.steelmint.fragment.TendersListFragment;
import mint.steel.com.steelmint.fragment.TendersServicesFragment;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static mint.steel.com.steelmint.start.SignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tenders: home with tabs, listing with the filter screen, details, search. */
@RunWith(RobolectricTestRunner.class)
public class TendersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The user table outlives a test (one database per process). */
    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** MainActivity as a guest has it after the walkthrough, or a signed-in user after logging in. */
    private Activity home(Intent intent) throws Exception {
        // setClass keeps the extras of the given intent and aims it at MainActivity, so
        // notification extras reach it without passing through the splash.
        return settle(start(intent.setClass(context, MainActivity.class)));
    }

    private static void assertShows(Activity activity, Class<?> fragment, String... texts) {
        String shown = describe(activity);
        assertTrue(shown, shown.contains("Fragment: " + fragment.getName() + "\n"));
        // A text counts only as a whole line, followed by a newline or ending the output: "Steel
        // (2)" matches "\n  Steel (2)\n" but not a line reading "Steel (2) tenders".
        for (String text : texts) assertTrue(text + " in\n" + shown, shown.contains("\n  " + text + "\n") || shown.endsWith("\n  " + text));
    }

    private static void assertLacks(Activity activity, String... texts) {
        String shown = describe(activity);
        // A prefix is enough to fail, so "Iron Ore Fines" also rejects a line such as "Iron Ore
        // Fines (1)".
        for (String text : texts) assertFalse(text + " in\n" + shown, shown.contains("\n  " + text));
    }

    @Test
    public void homesTileOpensTendersWithCountsCollectionsFeaturedAndTypeTabs() throws Exception {
        // Starting from the launcher lets the splash decide the route; once the coachmark is
        // skipped, home's tile opens tenders.
        Activity activity = run(settle(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))),
                "coachmark_skip", "text:Latest tenders");

        // All: open tenders by commodity (parents sum their subs), the collections, the featured row
        assertShows(activity, TendersFragment.class, "Iron Ore (2)", "Steel (2)", "Coal (2)", "Scrap (1)",
                "Government tenders", "Featured", "Coal transport from Paradip port to Angul");

        // Switches to the Services tab, whose counts are per commodity for that type.
        activity = run(activity, "text:Services");
        // The tab is a child fragment of the fragment in frame_main; get() throws if no
        // TendersServicesFragment is attached.
        View services = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_main)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TendersServicesFragment).findFirst().get().getView();
        String tab = text(services);
        // Iron Ore is (0) here but (2) on All, which shows that the tab counts only its own type.
        assertTrue(tab, tab.contains("Iron Ore (0)") && tab.contains("Steel (1)") && tab.contains("Coal (1)"));
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Any TextView subclass, buttons and edit fields included, adds its text followed by a
        // newline, in depth-first order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void aFilterFromTheFilterScreenChangesTheTendersTheServerSends() throws Exception {
        // Opened from a guest home through the side menu, then Expand and the sub-commodity narrow
        // the listing.
        Activity activity = run(home(new Intent()), "menubar", "text:Tenders", "text:Expand", "text:Iron Ore Fines (1)");

        // the sub-commodity's open tenders only, with no rows left over from the stored listing
        assertShows(activity, TendersListFragment.class, "Iron Ore Fines", "E-auction of 50,000 t iron ore fines");
        assertLacks(activity, "Purchase of 30,000 t iron ore pellets");

        // A closed sell tender filter removes the open fines tender from the list.
        activity = run(activity, "text:Filter", "text:Tender Type", "text:Sell", "text:Status", "text:Closed", "text:Apply");
        assertLacks(activity, "E-auction of 50,000 t iron ore fines");

        // The result lists open sell tenders from other commodities, scrap among them, with no
        // line starting "Iron Ore Fines", so Sell still applies but the sub-commodity no longer
        // does.
        activity = run(activity, "text:Filter", "text:Status", "text:Open", "text:Apply");
        assertShows(activity, TendersListFragment.class, "Sell", "E-auction of 50,000 t iron ore fines", "Sale of 2,000 t HMS scrap");
        assertLacks(activity, "Purchase of 30,000 t iron ore pellets", "Iron Ore Fines");
    }

    @Test
    public void backLeavesTheFilterScreenAgainOnceItsUnappliedChangesPromptIsDismissed() throws Exception {
        // After Closed is chosen, the first back raises the prompt about unapplied changes and the
        // second dismisses it, leaving the filter screen open.
        Activity activity = run(home(new Intent()), "menubar", "text:Tenders", "text:Expand", "text:Iron Ore Fines (1)",
                "text:Filter", "text:Status", "text:Closed", "back", "back");

        // Another back must raise the prompt again; Discard drops the Closed choice, so the open
        // fines tender is still listed.
        activity = run(activity, "back", "text:Discard");
        assertShows(activity, TendersListFragment.class, "E-auction of 50,000 t iron ore fines");
    }

    @Test
    public void aGuestBookmarkingOrOpeningATenderIsAskedToLogIn() throws Exception {
        // A guest's bookmark tap keeps TendersFragment and shows the log in prompt with its
        // message.
        Activity activity = run(home(new Intent()), "menubar", "text:Tenders", "text:Bookmark");
        assertShows(activity, TendersFragment.class, "Log in", "Buy now", context.getString(R.string.to_bookmark_tender));

        // Closing the prompt and then opening a tender by its grade label leads to the details,
        // which again offer log in.
        activity = run(activity, "img_close_pre_log_in", "text:5500 NAR");
        assertShows(activity, TenderDetailsFragment.class, "Tender", "Log in");
        assertFalse(activity.findViewById(R.id.appBar1).isShown());
    }

    @Test
    public void aSignedInUserReadsATenderAndCallsOrMailsItsContact() throws Exception {
        signIn("asha.verma@example.com", "Steel@123");
        // Signed in this time, the same path opens the pellets tender's details.
        Activity activity = run(home(new Intent()), "menubar", "text:Tenders", "text:Expand", "text:Iron Ore Pellets (1)", "text:63% Fe");

        assertShows(activity, TenderDetailsFragment.class, "Purchase of 30,000 t iron ore pellets", "Chhattisgarh Sponge Ltd",
                "N. Agrawal", "+91 771 555 0188", "purchase@cgsponge.example");
        assertTrue(activity.findViewById(R.id.img_download).isShown());
        assertTrue(activity.findViewById(R.id.img_alert).isShown());

        step(activity, "text:+91 771 555 0188");
        // Idling runs any work the tap posted, so the started intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI as shown, spaces included.
        assertEquals(Uri.parse("tel:+91 771 555 0188"), dial.getData());

        step(activity, "text:purchase@cgsponge.example");
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The address is sent in EXTRA_EMAIL as the first element of an array.
        assertEquals("purchase@cgsponge.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The download opens an intent whose data is the document on the API's host: the API path
        // in the base is replaced by tenders/3008.pdf.
        step(activity, "text:Download");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(System.getProperty("steelmint.api.base").replace("api/public/v2019/", "tenders/3008.pdf")),   // served by the site's stand-in
                shadowOf(activity).getNextStartedActivity().getData());
    }

    /** A notification opens the details by id (tenders/details); Asha has no paid package and an alert on 3002. */
    @Test
    public void paidOnlyContactAndDocumentStayHiddenFromAnUnpaidUser() throws Exception {
        signIn("asha.verma@example.com", "Steel@123");
        // The notification extras open tender 3002's details directly, without any taps.
        Activity activity = home(new Intent().putExtra("NOTIFICATION_DATA", "").putExtra("category", "tender")
                .putExtra("showDescription", "Y").putExtra("itemID", "3002"));

        assertShows(activity, TenderDetailsFragment.class, "E-auction of 50,000 t iron ore fines", "Orissa Minerals Co.", "Auction cell");
        // The contact's number, mail and city, and any text starting "hidden", must all be missing
        // for this user.
        assertLacks(activity, "+91 674 555 0199", "auction@omc.example", "Bhubaneswar", "hidden");
        assertFalse(activity.findViewById(R.id.img_download).isShown());
        // The alert-on icon shows that the user's existing alert is reflected.
        assertTrue(activity.findViewById(R.id.img_alert_on).isShown());
    }

    @Test
    public void aTenderTheServerDoesNotHaveIsReported() throws Exception {
        // As a guest, an id the server does not know is requested.
        home(new Intent().putExtra("NOTIFICATION_DATA", "").putExtra("category", "tender")
                .putExtra("showDescription", "Y").putExtra("itemID", "3999"));

        // The server's message reaches the user as a toast.
        assertEquals("Tender not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingTendersByTypedTextShowsTheMatchesOrSaysThereAreNone() throws Exception {
        // Search is opened from the tenders bar, "scrap" is typed and sent with go.
        Activity activity = run(home(new Intent()), "menubar", "text:Tenders", "img_search", "search_input=scrap", "btn_go");
        assertShows(activity, TenderGenericSearchFragment.class, "Sale of 2,000 t HMS scrap");
        assertLacks(activity, "Purchase of 30,000 t iron ore pellets", "No results found");

        ((EditText) activity.findViewById(R.id.search_input)).setText("");
        activity = run(activity, "search_input=zinc", "btn_go");
        // The no-results message replaces the earlier matches.
        assertShows(activity, TenderGenericSearchFragment.class, "No results found");
        assertLacks(activity, "Sale of 2,000 t HMS scrap");
    }
}
