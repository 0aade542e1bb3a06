package com.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for Applozic's chat screen (not served by any registry here): says that chat is not available, naming the contact asked for. */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("displayName");
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Chat is not available in this build" + (name == null ? "." : " (with " + name + ")."));
        setContentView(message);
    }
}
