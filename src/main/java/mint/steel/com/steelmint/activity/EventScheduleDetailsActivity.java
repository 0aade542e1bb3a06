/*
 * Lists the topics of one schedule session vertically. The event and session IDs, the topic list
 * and the from_speaker flag from the launching intent are passed to EventScheduleDetailsAdapter.
 * On back it always returns RESULT_OK with is_topic_modified set from the adapter's
 * isItemModified, for the calling screen to read.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.EventScheduleDetailsAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;

public class EventScheduleDetailsActivity extends AppCompatActivity implements EventItemClickListener {

    private TextView mTitle;
    private RecyclerView recyclerView;
    private long eventID, sessionID;
    private EventScheduleDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_schedule_details);

        setupActionBar();

        // Unchecked cast of the serialized topics extra to a raw List; missing IDs default to -1.
        List topicList = (List) getIntent().getSerializableExtra("topics");
        eventID = getIntent().getLongExtra(IntentKeys.EVENT_ID, -1);
        sessionID = getIntent().getLongExtra("session_id", -1);
        boolean fromSpeaker = getIntent().getBooleanExtra("from_speaker", false);
        setTitle(getIntent().getStringExtra("title"));
        recyclerView = (RecyclerView) findViewById(R.id.rv_schedule_details);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The fourth adapter argument is always false here; fromSpeaker comes from the intent.
        adapter = new EventScheduleDetailsAdapter(this,topicList, eventID, sessionID, false, fromSpeaker);
        recyclerView.setAdapter(adapter);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.txt_header_title);
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("is_topic_modified", adapter.isItemModified());
        setResult(RESULT_OK, intent);
        finish();
    }
}
