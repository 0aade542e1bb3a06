/*
 * Drives the app's multi-level RecyclerView in a bare activity, once with the drawer menu adapter
 * and once with the sticky-header price adapter, and checks the rows it shows after taps and data
 * changes. Each test sets the list's tap, toggle and accordion settings before setting its
 * adapter. rows() then asks the layout manager for every position's view. tap() and the View-more
 * clicks end with idle(), so posted updates land before the next assertion.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorverel.MultiLevelRecyclerView;
import com.lorverel.StickyHeaderItemDecorator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.NavMenuItemFactory;
import mint.steel.com.steelmint.model.PriceListData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-level lists as the app sets them up: the drawer menu and the sticky-header price list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MultiLevelListTest {

    /**
     * Three top-level entries. Prices nests two levels deep (Steel holds HRC) and Insights one
     * level, so the test can show a nested group opening and the accordion closing a whole branch.
     * The test relies on Gson reading these single-quoted names and strings.
     */
    private static final String DRAWER_JSON = "[{'level':1,'name':'My portfolio'},{'level':1,'name':'Prices','subItems':["
            + "{'level':2,'name':'Steel','subItems':[{'level':3,'name':'HRC'}]},{'level':2,'name':'Spot'}]},"
            + "{'level':1,'name':'Insights','subItems':[{'level':2,'name':'Weekly'}]}]";

    /**
     * A new list for each test, built in showList. The tests reach its rows only through its
     * layout manager.
     */
    private MultiLevelRecyclerView list;
    /**
     * Reported taps in order: "name@position" from the drawer listener, plain titles from the
     * price callback. JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void showList() {
        // setup() takes the activity through create, start and resume, so the list is attached and
        // can be laid out.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new MultiLevelRecyclerView(activity);
        activity.setContentView(list);
        // Rows stack vertically. With the class's 2400dp-tall configuration, every row in these
        // tests fits on screen. row() and rows() need that, because findViewByPosition gives null
        // for a row that is not laid out.
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    /** Set up as MainActivity.setupDrawer does, from the drawer JSON. */
    @Test
    public void drawerGroupsOpenAndCloseOnTapOneAtATimeAndEachTapIsReported() {
        // Records each tap with the position the listener is handed. The final assertion shows
        // that position is the row's place after any accordion closing: Insights, tapped at row 5,
        // is reported at 2.
        list.setOnItemClick((view, item, position) -> clicks.add(((NavMenuItemFactory.NavMenuItem) item).getName() + "@" + position));
        // A tap on a group row opens or closes it. With accordion on, opening one top-level group
        // closes any other open one.
        list.setToggleItemOnClick(true);
        list.setAccordion(true);
        list.setAdapter(NavDrawerMenuAdapter.getInstance(list.getContext(),
                new Gson().fromJson(DRAWER_JSON, new TypeToken<List<NavMenuItemFactory>>() {
                }.getType())));
        // Lets the adapter's first layout finish, since the first tap needs row 1 to exist.
        idle();
        // Opens Prices (Steel and Spot appear at rows 2 and 3), then Steel at row 2 (HRC appears
        // at row 3).
        tap(1);
        tap(2);
        assertEquals(Arrays.asList("My portfolio", "Prices", "Steel", "HRC", "Spot", "Insights"), rows());
        // An open group's arrow is turned to -180 degrees.
        assertEquals(-180f, row(1).findViewById(R.id.iv_expand_collapse).getRotation(), 0f);
        // Tapping Insights at row 5 closes the whole Prices branch, Steel included, and opens
        // Insights, which now sits at row 2.
        tap(5);
        assertEquals(Arrays.asList("My portfolio", "Prices", "Insights", "Weekly"), rows());
        // Row 2 is Insights again, so it closes. My portfolio has no sub-items, so its tap is
        // reported but changes no rows.
        tap(2);
        tap(0);
        assertEquals(Arrays.asList("My portfolio", "Prices", "Insights"), rows());
        // Reopening Prices shows only its direct children: Steel's earlier opening is not kept.
        tap(1);
        assertEquals(Arrays.asList("My portfolio", "Prices", "Steel", "Spot", "Insights"), rows());
        assertEquals(Arrays.asList("Prices@1", "Steel@2", "Insights@2", "Insights@2", "My portfolio@0", "Prices@1"), clicks);
    }

    /**
     * Builds one price row under a section header name. Children pass a null section and sit under
     * their parent's header. With no children, viewMore stays null rather than an empty list.
     */
    private static PriceListData price(String title, String section, PriceListData... more) {
        PriceListData price = new PriceListData();
        price.title = title;
        price.sticky_header_value = section;
        price.datePublished = "2024-05-01 10:00:00";
        price.viewMore = more.length == 0 ? null : new ArrayList<>(Arrays.asList(more));
        return price;
    }

    /** As PriceStickyHeaderTabFragment: no tap handling of its own, "view more" toggles through the callback. */
    @Test
    public void priceGroupsOpenFromViewMoreUnderTheirSectionHeadersAndStayOpenAcrossPages() {
        // No listener and no toggle on tap. A tap reaches only the callback's onItemClicked, and
        // groups open only through the View-more action.
        list.removeItemClickListeners();
        list.setToggleItemOnClick(false);
        list.setAccordion(false);
        PriceStickyHeaderAdapter adapter = PriceStickyHeaderAdapter.getInstance(list.getContext(), null,
                new MultiLevelRecyclerCallback<PriceListData>() {
                    public void onItemClicked(PriceListData model) {
                        clicks.add(model.title);
                    }
                    public void onItemAction(PriceListData model, int position, String action) {
                        // The adapter hands over the row's current position, so toggling opens
                        // that row's own group.
                        if ("actionShowMore".equals(action)) list.toggleItemsGroup(position);
                    }
                });
        list.setAdapter(adapter);
        // The decorator takes the adapter as its source of headers and draws the current section's
        // header over the rows.
        new StickyHeaderItemDecorator(adapter).attachToRecyclerView(list);
        // HRC (Flat, two children), CRC (Flat) and Billet (Long, one child). A header row goes
        // before the first price of each section, giving five rows.
        adapter.updateData(Arrays.asList(price("HRC", "Flat", price("HRC Raipur", null), price("HRC Mumbai", null)),
                price("CRC", "Flat"), price("Billet", "Long", price("Billet Durgapur", null))));
        idle();
        assertEquals(Arrays.asList("Flat", "HRC", "CRC", "Long", "Billet"), rows());
        tap(1); // opens HRC's details, leaves its group closed
        assertEquals(Arrays.asList("HRC"), clicks);

        for (int position : new int[]{1, 6}) { // "View more" of HRC, then of Billet once HRC's rows are in
            // Billet moves from row 4 to row 6 because HRC's two children were inserted above it.
            // Idling after each click lets that insertion land before the next row is looked up.
            row(position).findViewById(R.id.txt_view_more).performClick();
            idle();
        }
        assertEquals(Arrays.asList("Flat", "HRC", "HRC Raipur", "HRC Mumbai", "CRC", "Long", "Billet", "Billet Durgapur"), rows());
        // Row 7, Billet Durgapur, falls under the Long header at row 5, not under Flat.
        assertEquals(5, adapter.getHeaderPositionForItem(7));

        // Rebar's section, Long, follows Billet's, so Rebar joins it with no new header. Pig iron
        // starts Raw, which gets a header row. The groups opened earlier stay open.
        adapter.addData(Arrays.asList(price("Rebar", "Long"), price("Pig iron", "Raw")));
        idle();
        assertEquals(Arrays.asList("Flat", "HRC", "HRC Raipur", "HRC Mumbai", "CRC", "Long", "Billet", "Billet Durgapur",
                "Rebar", "Raw", "Pig iron"), rows());
        list.getLayoutParams().height = row(0).getHeight() * 3; // a short window, scrolled into "Long"
        list.requestLayout();
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(6, 0);
        // Lays the list out three rows tall with Billet at the top, so Long's own row (5) is off
        // screen.
        idle();
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass that records every text run in the order drawn: the rows first, then
        // the decorator's header over them.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        });
        assertTrue(drawn.contains("Billet"));
        assertEquals("Long", drawn.get(drawn.size() - 1)); // drawn over the rows, its own row scrolled away
    }

    /** What each row shows: a menu name, a section header or a price title. */
    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row kind shows its text in one of these views, so a row adds only the text of
            // the one it has. Every position must be laid out, since row(i) is used without a null
            // check.
            for (int id : new int[]{R.id.tv_data_item, R.id.txt_sticky_header, R.id.txt_price_title}) {
                if (row(i).findViewById(id) != null) texts.add(((TextView) row(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    private View row(int position) {
        // Null for a position the layout manager has not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger down and up on the row, as the list's own tap detector sees it. */
    private void tap(int position) {
        View row = row(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f, now = SystemClock.uptimeMillis();
        // The point is the row's centre in the list's own frame, since getX and getY are relative
        // to the parent. The up comes 50 ms after the down, far short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain((long) now, (long) now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain((long) now, (long) now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, such as the open and close updates, before the caller looks at
        // rows.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted adapter changes and layout happen
        // before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
