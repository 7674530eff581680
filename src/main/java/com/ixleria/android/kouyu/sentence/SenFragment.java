/*
 * Shows one practice sentence with its translation and a grid of its keywords, and recolours the
 * sentence by per-word score once a result arrives. The sentence comes in through the fragment
 * arguments and is unpacked in onViewCreated before any view is filled. Each keyword's playing
 * flag is shared state: click handling and refreshKeywords set or clear it, and the adapter reads
 * it to pick an animated or static speaker icon. setResponse drives showResult, which needs the
 * views from onViewCreated, so it must only be called after the view exists.
 */
package com.ixleria.android.kouyu.sentence;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SentResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.view.LineGridView;

import java.util.ArrayList;
import java.util.List;

public class SenFragment extends BaseFragment {

    /**
     * Holds the keyword list whose playing flags both this fragment and the adapter read and
     * write.
     */
    private SenDetailResponse.ObjBean.SentencesBean sentence;
    private RelativeLayout tipsLayout;
    private TextView sentenceView;
    private TextView translateView;
    private TextView tipsView;
    private LineGridView keywordGrid;
    /**
     * Stays null until showResult finds room for the tips and the sentence has keywords, which is
     * why every caller checks it for null.
     */
    private KeywordAdapter keywordAdapter;
    /**
     * The cast fails with a ClassCastException unless the host activity is a SenPracticeActivity.
     */
    private SenPracticeActivity practiceActivity;

    private SentResponse response;



    /**
     * Stores the sentence as a Serializable under "sentence", the same key onViewCreated reads it
     * back from.
     */
    public static SenFragment newInstance(SenDetailResponse.ObjBean.SentencesBean sentence) {
        SenFragment fragment = new SenFragment();
        Bundle args = new Bundle();
        args.putSerializable("sentence", sentence);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        practiceActivity = (SenPracticeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sen, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // initViews dereferences the sentence straight away, so a fragment created without
            // these arguments throws there.
            sentence = (SenDetailResponse.ObjBean.SentencesBean) getArguments().getSerializable("sentence");
        }
        initViews(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        sentenceView = view.findViewById(R.id.tv_sentence);
        translateView = view.findViewById(R.id.tv_sentence_translate);
        sentenceView.setText(sentence.getSentenceName());
        translateView.setText(sentence.getSentenceTranslate());

        tipsLayout = view.findViewById(R.id.rl_tips);
        keywordGrid = view.findViewById(R.id.gv_key_words);
        tipsView = view.findViewById(R.id.tv_tips);
        // A tap clears every flag, marks the tapped keyword, redraws the grid and asks the host
        // activity to play that word's audio when its URL is non-empty.
        keywordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before setting keeps at most one keyword flagged as playing.
                clearHighlight();
                highlightKeyword(position);
                if (keywordAdapter != null) {
                    keywordAdapter.notifyDataSetChanged();
                }
                // The position indexes the sentence's full keyword list, and the grid shows at
                // most four cells, so it is always between 0 and 3.
                String voiceUrl = sentence.getKeywords().get(position).getWord().getWordVoiceUrl();
                if (!TextUtils.isEmpty(voiceUrl)) {
                    practiceActivity.playVoice(voiceUrl);
                }

            }
        });


    }

    private void highlightKeyword(int position) {
        sentence.getKeywords().get(position).setPlaying(true);
    }

    /**
     * Walks every keyword, including any past the four the grid shows.
     */
    private void clearHighlight() {
        for (SenDetailResponse.ObjBean.SentencesBean.KeywordsBeanX keyword : sentence.getKeywords()) {
            if (keyword.isPlaying()) {
                keyword.setPlaying(false);
            }
        }
    }

    /**
     * Resets all speaker icons to static. It does nothing when the fragment is detached, the
     * activity is finishing, or there is no sentence or keyword list.
     */
    public void refreshKeywords() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (sentence != null) {
            List<SenDetailResponse.ObjBean.SentencesBean.KeywordsBeanX> keywords = sentence.getKeywords();
            if (keywords == null) {
                return;
            }
            clearHighlight();
            if (keywordAdapter != null) {
                keywordAdapter.notifyDataSetChanged();
            }
        }
    }

    private class KeywordAdapter extends BaseAdapter {

        private List keywords = new ArrayList();

        public KeywordAdapter(List keywords) {
            this.keywords = keywords;
        }

        @Override
        public int getCount() {
            // Caps the grid at four cells: six keywords give 4, three give 3.
            return keywords.size() <= 4 ? keywords.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag, so child views are looked up only when a
            // row is first inflated.
            ViewHolder2 holder;
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sen_tips_item_layout, null);
                holder.container = convertView.findViewById(R.id.rl_container);
                holder.wordName = convertView.findViewById(R.id.tv_word_name);
                holder.wordSymbols = convertView.findViewById(R.id.tv_word_symbols);
                holder.voiceIcon = convertView.findViewById(R.id.iv_voice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Reads from the sentence rather than this adapter's list; showResult builds the
            // adapter from that same list, so positions match.
            SenDetailResponse.ObjBean.SentencesBean.KeywordsBeanX wordsBeanX = sentence.getKeywords().get(position);
            holder.wordName.setText(wordsBeanX.getWord().getWordName());
            holder.wordSymbols.setText(wordsBeanX.getWord().getWordPhone());
            // A playing keyword gets the animated speaker drawable, which is cast and started; all
            // others get the static image.
            if (wordsBeanX.isPlaying()) {
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.voiceIcon.getDrawable();
                animationDrawable.start();
            } else {
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle3);
            }

            return convertView;
        }


        class ViewHolder2 {
            RelativeLayout container;
            TextView wordName;
            TextView wordSymbols;
            ImageView voiceIcon;
        }
    }


    private void showResult(SentResponse response) {
        int[] location = new int[2];
        translateView.getLocationInWindow(location);
        // Both positions are window coordinates. With the translation at y 300 and 80 px tall, its
        // bottom is 380: tips at y 360 are hidden, and tips at y 400 are shown.
        int translateYPosition = location[1];
        int[] location2 = new int[2];
        tipsView.getLocationInWindow(location2);
        // Hide the keyword tips when they would overlap the translation
        if (location2[1]  < translateYPosition + translateView.getHeight()) {
            tipsLayout.setVisibility(View.INVISIBLE);

        } else {
            // When there are no keywords, no adapter is made and the tips layout keeps its current
            // visibility.
            if (sentence.getKeywords() != null && sentence.getKeywords().size() > 0) {
                keywordAdapter = new KeywordAdapter(sentence.getKeywords());
                keywordGrid.setAdapter(keywordAdapter);
                tipsLayout.setVisibility(View.VISIBLE);
            }

        }
        // The original plain sentence stays on screen whenever the builder returns null.
        SpannableStringBuilder finalSentence = buildScoredText(response);

        if (finalSentence != null) {
            sentenceView.setText(finalSentence);
        }
    }

    private SpannableStringBuilder buildScoredText(SentResponse response) {
        // Returns null for a missing response or empty user text; getObj() is assumed to be
        // non-null here.
        if (response == null || TextUtils.isEmpty(response.getObj().getUsertext())) {
            return null;
        }
        SpannableStringBuilder finalSentence = null;
        try {
            finalSentence = new SpannableStringBuilder();
            Log.d("=T=SenFragment", response.getObj().getUsertext());
            // Each word is appended with a trailing space, so the built text ends in a space.
            for (SentResponse.ObjBean.WordsBean detailBean : response.getObj().getWordsList()) {
                Log.d("=T=SenFragment", "detailBean: " + detailBean);
                SpannableString word = new SpannableString(detailBean.getText());
                // Score bands: 0–59 red, 60–79 gray, 80–89 blue, 90–100 green. For example, 85 is
                // blue; a score below 0 or above 100 gets no colour span.
                if (detailBean.getScore() <= 59 && detailBean.getScore() >= 0) {
                    word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 0, detailBean.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (detailBean.getScore() <= 79 && detailBean.getScore() >= 60) {
                    word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray16)), 0, detailBean.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (detailBean.getScore() <= 89 && detailBean.getScore() >= 80) {
                    word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, detailBean.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (detailBean.getScore() <= 100 && detailBean.getScore() >= 90) {
                    word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)), 0, detailBean.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                finalSentence.append(word);
                finalSentence.append(" ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalSentence = null;
        }

        return finalSentence;

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    public SentResponse getResponse() {
        return response;
    }

    /**
     * Stores the result and renders it at once, so the fragment's views must already exist.
     */
    public void setResponse(SentResponse response) {
        this.response = response;
        showResult(response);
    }
}
