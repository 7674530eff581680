/*
 * Builds one plain-text block from a serialised word list passed in the Intent, one line per word
 * holding its name and score, and puts it in a single TextView.
 */
package com.ixleria.android.kouyu.spoken.score;

import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * The end of a word lesson: each word with its score.
 */
public class WordsScoreActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_spoken_result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent must carry a List of WordsBean under this key; the cast is unchecked and the
        // loop reads the list without a null test.
        List<WordsBean> words = (List<WordsBean>) getIntent().getSerializableExtra("intent_key_words");
        StringBuilder text = new StringBuilder();
        for (WordsBean word : words) {
            // Two spaces separate the name from the score. For example, a word scored 85 gives
            // "apple  85", and an unscored one gives "apple  -".
            text.append(word.getWordName()).append("  ")
                    .append(word.isHasScore() ? String.valueOf(word.getScore()) : "-").append('\n');
        }
        ((TextView) findViewById(R.id.tv_result)).setText(text);
    }
}
