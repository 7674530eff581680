/*
 * Loads one session's message history once through the IM SDK into memory. It then filters that
 * list on each edit of the text box, showing "nick：text" rows for messages whose text contains the
 * trimmed search key. The query answers asynchronously and only fills the history; nothing is
 * shown until the next edit. The session id and type come in through the Intent built by start.
 */
package com.ixleria.android.im.session.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.impl.NimMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches one session's history: the messages whose text contains what is typed.
 */
public class SearchMessageActivity extends Activity {

    /**
     * Both keys are read back in onCreate, so start and onCreate must use the same names.
     */
    private static final String EXTRA_SESSION_ID = "session_id";
    private static final String EXTRA_SESSION_TYPE = "session_type";

    /**
     * Filled only by the query callback and never cleared, so its contents stay loaded until the
     * activity goes away.
     */
    private final List<IMMessage> history = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * The session type travels as a Serializable extra and is cast back in onCreate.
     */
    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(input);
        root.addView(list);
        setContentView(root);
        // A text message made only from the session id and type serves as the anchor for the
        // history query.
        NimMessage anchor = new NimMessage(getIntent().getStringExtra(EXTRA_SESSION_ID),
                (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE), MsgTypeEnum.text);
        // Asks for up to 1000 messages older than the anchor; the last argument is passed as true.
        // Anything past 1000 is never searched.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1000, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A failed query gives a null result, which leaves the history empty, so
                        // every search then shows no rows.
                        if (result != null) {
                            history.addAll(result);
                        }
                    }
                });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared on every edit, so the list always shows matches for the current text
                // only.
                adapter.clear();
                // Trimmed, so "  hi " searches for "hi", and a key of only spaces becomes empty.
                String key = s.toString().trim();
                for (IMMessage m : history) {
                    // An empty key matches nothing, so clearing the box empties the list. Matching
                    // is case-sensitive: "Hi" does not match "hi". Messages with no text content
                    // are skipped.
                    if (!key.isEmpty() && m.getContent() != null && m.getContent().contains(key)) {
                        // Uses a full-width colon, so a match for "hi" in "oh hi there" from Amy
                        // shows as "Amy：oh hi there".
                        adapter.add(m.getFromNick() + "：" + m.getContent());
                    }
                }
            }
        });
    }
}
