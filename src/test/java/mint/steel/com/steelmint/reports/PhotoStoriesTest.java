/*
 * Exercises photo stories. It opens one from Home's strip, shares it, views it full screen in
 * SlidingDetailsActivity, and checks the view count the server keeps. It also plays a video story
 * from the full list and opens a plain link. views reads a story's totalViews straight from the
 * server's photoStories endpoint over HTTP, so a count can be compared before and after the story
 * closes. Setup deletes the stored users, so every test starts signed out.
 */
package mint.steel.com.steelmint.reports;

import android.app.Activity;
import android.content.Context;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.DBUser;

import static mint.steel.com.steelmint.host.AppLauncher.describe;
import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.step;
import static mint.steel.com.steelmint.reports.MagazinesTest.started;
import static mint.steel.com.steelmint.reports.ReportsTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo stories from Home's strip and their full list, shared, a view counted, and the picture and video viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhotoStoriesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() throws Exception {
        new DBUser().deleteAll();
    }

    /** A story's views as the server replacement now counts them. */
    private static int views(String itemID) throws Exception {
        // Posts to the same endpoint under the steelmint.api.base address that the app uses, so
        // the count reflects the app's own calls.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("steelmint.api.base") + "home/photoStories").openConnection();
        http.setRequestMethod("POST");
        try (InputStream in = http.getInputStream()) {
            // Scans the "data" array for the matching itemID and returns its totalViews as an int.
            for (JsonElement story : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data"))
                if (story.getAsJsonObject().get("itemID").getAsString().equals(itemID)) return story.getAsJsonObject().get("totalViews").getAsInt();
        }
        // Reached only when no story carries the id, so a wrong id fails loudly instead of
        // returning zero.
        throw new AssertionError("no photo story " + itemID);
    }

    @Test
    public void aStoryOpenedFromHomeShowsItsPictureZoomedAndIsCountedWhenClosed() throws Exception {
        // Read before the story is opened, because closing it is what adds a view.
        int before = views("801");
        Activity home = launch(context, "coachmark_skip", "text:Inside a pellet plant in Barbil");
        // The pager counter shows the first of the story's two pictures.
        assertTrue(describe(home), describe(home).contains("\n  1/2\n"));
        Intent share = started(step(home, "img_share"));
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("*Inside a pellet plant in Barbil*"));

        // Tapping the picture opens the full-screen viewer.
        Activity viewer = run(home, "fotomine_image");
        assertTrue(viewer instanceof SlidingDetailsActivity);
        assertTrue(describe(viewer).contains("\n  Image"));
        // The image view is visible and the spinner is gone only after the picture has arrived.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imageNews).getVisibility());   // the server's picture loaded
        assertEquals(View.GONE, viewer.findViewById(R.id.progressbar).getVisibility());

        // "back" leaves the viewer. Close then hides the story frame on Home, which is when the
        // view is counted.
        home = run(viewer, "back", "text:Close");

        assertEquals(View.GONE, home.findViewById(R.id.frame_fotomine).getVisibility());
        // Exactly one view is added; a second report would make this before + 2.
        assertEquals(before + 1, views("801"));
        // Home's strip re-renders with the new count above the story title.
        assertTrue(describe(home), describe(home).contains("\n  " + (before + 1) + " views\n  Inside a pellet plant in Barbil"));
    }

    @Test
    public void aVideoStoryFromTheFullListPlaysInTheYouTubePlayer() throws Exception {
        // Opens the full list and picks the story by its view-count text. The image tap then opens
        // the viewer.
        Activity viewer = launch(context, "coachmark_skip", "view_all_photo_stories", "text:510 views", "fotomine_image");

        assertTrue(viewer instanceof SlidingDetailsActivity);
        // A video story shows the YouTube placeholder line with its video id instead of a picture.
        assertTrue(describe(viewer), describe(viewer).contains("\n  Video\n  \u25B6  Watch on YouTube billet00001"));

        // Runs pause, stop, restart, start and resume in the order Android uses when a user
        // returns to a screen. The player line must still be there afterwards.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();   // the user leaves the screen and comes back
        host.callActivityOnPause(viewer);
        host.callActivityOnStop(viewer);
        host.callActivityOnRestart(viewer);
        host.callActivityOnStart(viewer);
        host.callActivityOnResume(viewer);
        assertTrue(describe(viewer), describe(viewer).contains("\n  Video\n  \u25B6  Watch on YouTube billet00001"));
    }

    /** A link that is neither a picture nor a YouTube video goes to another app, once, and no player starts. */
    @Test
    public void aLinkThatIsNeitherAPictureNorAVideoOpensOnceInAnotherApp() throws Exception {
        String link = "https://www.company.example/events/iss2023";
        // Built directly with only the imagepath extra, bypassing Home.
        Activity viewer = Robolectric.buildActivity(SlidingDetailsActivity.class,
                new Intent(context, SlidingDetailsActivity.class).putExtra("imagepath", link)).setup().get();
        // Idles the main looper, so work the activity posted during setup runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Uri.parse(link), shadowOf(viewer).getNextStartedActivity().getData());
        // A second getNext returning null proves the link was handed off once.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(describe(viewer), describe(viewer).contains("Watch on YouTube"));
    }
}
