package mint.steel.com.steelmint.cross;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.util.ApplozicChatHandler;

import static mint.steel.com.steelmint.cross.Screens.assertShows;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;
import static mint.steel.com.steelmint.start.SignInTest.signIn;
import static org.junit.Assert.assertEquals;

/** The chat history deep link: the chat stand-in's conversation screen for a user, the log-in prompt for a guest. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    /** Each run of the app on a device is a new process: the chat handler kept from an earlier test holds that test's application. */
    @Before
    public void newProcess() throws Exception {
        new DBUser().deleteAll();
        // The static is cleared so the next use builds one for this test's application.
        Field handler = ApplozicChatHandler.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        handler.set(null, null);
    }

    private static Activity openLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app's own launch intent, carrying the deep link as its data.
        Intent link = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .setData(Uri.parse("https://www.app-host.example/app?chatHistory=1"));
        // settle follows the link through to the final screen.
        return settle(start(link));
    }

    @Test
    public void theChatHistoryLinkOpensTheConversations() throws Exception {
        // Signed in before the link is opened, as the conversation screen needs.
        signIn("asha.verma@example.com", "Steel@123");
        Activity chat = openLink();

        assertEquals(ConversationActivity.class, chat.getClass());
        assertShows(chat, ConversationActivity.class, "Chat is not available in this build.");
    }

    @Test
    public void aGuestIsAskedToLogInFirst() throws Exception {
        // A guest stays on Home, with a prompt naming the feature and a log-in button.
        assertShows(openLink(), HomeFragment.class, "ChatHistory", "To Show ChatHistory", "Log in");
    }
}
