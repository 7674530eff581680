/*
 * Shows one training word with its name, phonetic text and translation, read from a serialized
 * WordsBean passed in the arguments under "arg_object". In guide mode the three views show fixed
 * guide strings instead. When scores exist, the phonetic line is replaced by a coloured version:
 * per-phone colours if a phone list is present, otherwise the whole inner text in red. The guide
 * flag may be set before or after the views exist: onCreateView applies it at creation, and
 * setGuideMode reapplies it afterwards. Visibility and lifecycle changes are forwarded to
 * VdsAgent.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.kouyu.spoken.model.WordResponse;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.oldclass.R;

import java.util.List;

@Instrumented
public class WordsTrainFragment extends Fragment {
    private TextView wordNameView;
    private TextView phoneticView;
    private TextView translateView;
    /**
     * Kept so that setGuideMode can restore the real word after guide mode is switched off.
     */
    private WordsBean wordsBean;
    /**
     * Read by onCreateView and cleared in onDetach, so a value set before the view is built takes
     * effect at creation.
     */
    private boolean guideMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_words_train, container, false);
        wordNameView = (TextView) view.findViewById(R.id.tv_words);
        phoneticView = (TextView) view.findViewById(R.id.tv_phonetic);
        translateView = (TextView) view.findViewById(R.id.tv_translate);
        // The arguments bundle must be set before the view is created. If the bean is null, all
        // three views keep their layout text, even in guide mode.
        wordsBean = (WordsBean) getArguments().getSerializable("arg_object");
        if (wordsBean != null) {
            if (guideMode) {
                wordNameView.setText(getString(R.string.spoken_guide_word_name));
                phoneticView.setText(getString(R.string.spoken_guide_word_phone));
                translateView.setText(getString(R.string.spoken_guide_word_translate));
            } else {
                wordNameView.setText(wordsBean.getWordName());
                // The plain phonetic text has to be set before bindPhonetic, because
                // highlightPhonetic reads the current text back from this view.
                phoneticView.setText(wordsBean.getWordPhone());
                translateView.setText(wordsBean.getWordTranslate());
                bindPhonetic(wordsBean);
            }
        }
        return view;
    }

    /**
     * Prefers the per-phone list. Failing that, it highlights the existing text only if the bean
     * has a score. Otherwise the plain text stays. Before onCreateView has run, phoneticView is
     * null and this returns without effect.
     */
    public void bindPhonetic(WordsBean wordsBean) {
        if (phoneticView == null || wordsBean == null) {
            return;
        }
        List<WordResponse.ObjBean.PhoneBean> phone = wordsBean.getPhone();
        if (phone != null && phone.size() > 0) {
            SpannableStringBuilder spannableStringBuilder = buildPhoneSpans(phone);
            phoneticView.setText(spannableStringBuilder);
        } else if (wordsBean.isHasScore()) {
            phoneticView.setText(highlightPhonetic());
        }
    }

    /**
     * The flag is stored before the view check, so a call made before onCreateView is still
     * honoured when the views are built.
     */
    public void setGuideMode(boolean guideMode) {
        this.guideMode = guideMode;
        if (wordNameView == null || phoneticView == null || translateView == null) {
            return;
        }
        if (guideMode) {
            wordNameView.setText(getString(R.string.spoken_guide_word_name));
            phoneticView.setText(getString(R.string.spoken_guide_word_phone));
            translateView.setText(getString(R.string.spoken_guide_word_translate));
        } else {
            // Leaving guide mode with no bean keeps the guide strings on screen.
            if (wordsBean != null) {
                wordNameView.setText(wordsBean.getWordName());
                phoneticView.setText(wordsBean.getWordPhone());
                translateView.setText(wordsBean.getWordTranslate());
                bindPhonetic(wordsBean);
            }
        }
    }

    /**
     * Wraps the phones in brackets and colours each one by its score: below 60 red6, 90 and above
     * green7, anything else black0. For example, phones "k"(50), "e"(75) and "t"(92) give "[ket]",
     * with spans k 1–2 red, e 2–3 black and t 3–4 green.
     */
    private SpannableStringBuilder buildPhoneSpans(List<WordResponse.ObjBean.PhoneBean> phones) {
        final SpannableStringBuilder  spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("[");
        for(WordResponse.ObjBean.PhoneBean phoneBean : phones){
            // Taken after earlier appends, so the first phone starts at 1, just after "[".
            int start = spannableStringBuilder.length();
            // Despite its name, this holds the phone's length, and the span runs from start to
            // start + end.
            int end = phoneBean.getPhone().length();
            spannableStringBuilder.append(phoneBean.getPhone());
            if (phoneBean.getScore() < 60) {
                // The exclusive end means the next phone, appended at this span's end, does not
                // widen it. Each colour stays on its own phone.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red6)), start, start + end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (phoneBean.getScore() >= 90) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green7)), start, start + end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black0)), start, start + end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        spannableStringBuilder.append("]");
        return spannableStringBuilder;
    }

    /**
     * Colours everything except the first and last characters, assuming the text is bracketed. For
     * example, "[abc]" (length 5) gets red over 1–4. Text of length 2 gets an empty span, and
     * length 0 or 1 gets none.
     */
    private SpannableString highlightPhonetic(){
        String phonetic = phoneticView.getText().toString();
        SpannableString spannableString = new SpannableString(phonetic);
        if (spannableString.length() > 1) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red6)), 1, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears guide mode so the fragment comes back in normal mode if it is attached again.
        guideMode = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each override calls super first and then passes the same event to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
