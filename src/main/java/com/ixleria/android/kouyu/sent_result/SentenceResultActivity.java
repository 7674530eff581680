/*
 * Pairs the "sentences" extra with the "senResults" extra by index and writes one line per
 * sentence into a single TextView.
 */
package com.ixleria.android.kouyu.sent_result;

import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SentResponse;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * The end of a sentence lesson: each sentence with the score its recording got.
 */
public class SentenceResultActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_spoken_result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<SentResponse> results = (List<SentResponse>) getIntent().getSerializableExtra("senResults");
        List<SenDetailResponse.ObjBean.SentencesBean> sentences =
                (List<SenDetailResponse.ObjBean.SentencesBean>) getIntent().getSerializableExtra("sentences");
        StringBuilder text = new StringBuilder();
        // The sentence count sets the loop; result i belongs to sentence i.
        for (int i = 0; i < sentences.size(); i++) {
            SentResponse result = results.get(i);
            // A null result prints "-": sentences Hello and Bye with results 85 and null give
            // "Hello  85" and "Bye  -", each ending in a newline.
            text.append(sentences.get(i).getSentenceName()).append("  ")
                    .append(result == null ? "-" : String.valueOf(result.getObj().getSentScore())).append('\n');
        }
        ((TextView) findViewById(R.id.tv_result)).setText(text);
    }
}
