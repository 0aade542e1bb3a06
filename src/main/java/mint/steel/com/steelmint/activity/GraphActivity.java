package mint.steel.com.steelmint.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Owner type for the assessment picker of TimelineAdapter (its GraphActivity constructor, whose
 * selection is written to the "assessmentType" preference). Nothing in the app starts this screen
 * or builds that adapter with it, so it has no content of its own.
 */
public class GraphActivity extends AppCompatActivity {
}
