package com.ixleria.android.dayi.questiondetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for part G's first-commit QuestionDetailActivity (src/main/java, still excluded: its
 * presenter and screens are not joined yet) so that the IM part, which opens it from a Q&A
 * notification, compiles on its own. Only the starter the IM part calls, with the same extras.
 * Delete this file once the real activity compiles.
 */
public class QuestionDetailActivity extends Activity {

    public static void start(Context context, String questionId, int whereFrom, long productId) {
        try {
            Intent intent = new Intent(context, QuestionDetailActivity.class);
            intent.putExtra("question_id", Long.valueOf(questionId));
            intent.putExtra("intent_key_activity_where_from", whereFrom);
            intent.putExtra("product_id", productId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
