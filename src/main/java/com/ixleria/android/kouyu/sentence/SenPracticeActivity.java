/*
 * Runs a sentence speaking-practice screen, with one page per sentence in a swipeable pager. The
 * user plays each sentence's reference audio, records an attempt and sends it for scoring. Each
 * score is stored on the page that was recorded and coloured on the replay button. The recorder
 * callback, the presenter's scoring messages and the media player listeners all meet in shared
 * state here: `currentIndex`, `recordedIndex`, `isPlaying` and `pathMap`. When the user finishes,
 * every page's result, the recording paths and the intent extras are bundled and passed on to the
 * sentence result screen.
 */
package com.ixleria.android.kouyu.sentence;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivox.AIRecorder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SentResponse;
import com.ixleria.android.kouyu.player.AudioPlayer2;
import com.ixleria.android.kouyu.player.RecordController;
import com.ixleria.android.kouyu.player.SenPageChangeListener;
import com.ixleria.android.kouyu.presenter.ScoreRequester;
import com.ixleria.android.kouyu.presenter.ScoreUploader;
import com.ixleria.android.kouyu.sent_result.SentenceResultActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.AsyncExecutor;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.view.RecorderView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the speech player's buffering, completion, error and
 * prepared events, because `createSpeechPlayer` passes `this` four times. It is also the
 * presenter's view: scoring results arrive through `handleMessage`.
 */
public class SenPracticeActivity extends BaseActivity
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, BaseView {

    /**
     * Created in `onCreate` before the views, because `RecordController` and the replay button
     * both use it. It is set to null in `onDestroy`.
     */
    private AIRecorder recorder = null;

    private ProgressBar progressBar;
    private TextView progressText;
    private SenViewPager viewPager;
    private List<Fragment> fragments;

    private RelativeLayout mainLayout;
    private View guideFirst;
    private View guideSecond;
    private View guideThird;
    private TextView guideText;

    private RelativeLayout controlBar;
    private TextView hintView;
    private Button playButton;
    private Button replayButton;
    private RecorderView recordView;
    private ImageView recordIcon;

    private AudioPlayer2 speechPlayer;

    /**
     * Read from the intent extras. Pages, progress and countdowns are all indexed by position in
     * this list.
     */
    private List<SenDetailResponse.ObjBean.SentencesBean> sentences;

    private long productId;
    private SentResponse sentResponse;
    private ScoreRequester presenter;
    private int lessonId;


    private RecordController recordController;

    /**
     * Index of the page now shown. It starts at 0 and is changed only in `onPageSelected`.
     * Reference audio playback and the replay lookup both use it.
     */
    private int currentIndex;
    /** The page whose recording was last sent for scoring; its result belongs there. */
    private int recordedIndex;

    /**
     * True while the player is playing a path started through `playVoice`, rather than the
     * sentence's reference audio. The play button and `onError` branch on this flag.
     */
    private boolean isPlaying;
    //记录每句话录音路径的map
    private Map<Integer, String> pathMap = new HashMap<>();


    /**
     * `orderNo`, `productId` and `lessonId` are not used on this screen. They are copied into the
     * bundle in `finishWithResults`.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls run in this order because `initViews` needs the recorder, the player and the
        // sentences. `initGuide` may call `requestRecordPermission`, which touches views and the
        // record controller.
        super.onCreate(savedInstanceState);

        createRecorder();
        createSpeechPlayer();
        readExtras();
        initViews();
        initGuide();
        subscribeMessages();

        // The presenter is created last. `onStopped` checks it for null, so a recording that stops
        // before this point is not sent.
        if (presenter == null) {
            presenter = new ScoreUploader();
            presenter.attachView(this);
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            // sentence scored
            case 70018:
                // If the recorder is still running when a score arrives, the loading indicator and
                // the record controls are reset first.
                if (recorder.isRunning()) {
                    hideLoading();
                    recordController.onFinish();
                }
                sentResponse = (SentResponse) event.data;
                // The result is stored on the recorded page together with the recorder's most
                // recent file, which replay later plays back; the score shows if that page is
                // still the current one.
                showSentenceResult(sentResponse, recorder.getLatestPath());
                if (recordedIndex == currentIndex) {
                    showScore(sentResponse);
                }
                break;
            // scoring failed
            case 70019:
                // A failed score leaves the page's stored response and the replay button
                // unchanged.
                toast("评分失败");
                break;
            default:
                break;

        }
    }

    private void subscribeMessages() {
        try {
            // Bus messages are handled on the main thread, since the handler changes views. The
            // subscription is handed to `addSubscrebe` as soon as it is made.
            RxBus.getInstance()
                    .toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> addSubscrebe(disposable))
                    .subscribe(message -> {
                        switch (message.what) {

                            // `what == 0` ends a `playVoice` playback. Progress minus one is the
                            // current page index, because `updateProgress` is given `position +
                            // 1`.
                            case 0:
                                isPlaying = false;
                                ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
                                playButton.setBackgroundResource(R.drawable.spoken_play);
                                break;

                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Only `onStopped` and `onError` do any work. Starting a recording and each audio buffer are
     * ignored here.
     */
    private AIRecorder.Callback recordCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped(final String audioPath) {

            // The work is moved to the UI thread because it reads `currentIndex` and `sentences`,
            // and the presenter then reports back through `handleMessage`.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        if (currentIndex > -1 && currentIndex < sentences.size()) {
                            // The page is pinned before sending. If the user swipes away while
                            // scoring is pending, the result and file path still go to the page
                            // that was recorded.
                            recordedIndex = currentIndex;
                            presenter.sendSentence(audioPath, sentences.get(currentIndex).getSentenceName());
                        } else {
                            toast("");
                        }
                    }

                }
            });

        }

        @Override
        public void onData(byte[] buffer, int size) {

        }

        @Override
        public void onError() {
            // Any recorder failure is handled as a possible missing microphone permission: the
            // controls are reset and the permission is requested again.
            Log.d("=T=SenPracticeActivity", "onError: ");

            requestRecordPermission();
        }
    };

    private void requestRecordPermission() {

        // The control reset is posted to the main thread, so this method also works from the
        // recorder's callback. If recording is still marked running the controller finishes it;
        // otherwise the controls are replayed with the pop-in animation.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {

                hideLoading();
                if (recordController != null) {
                    if (recorder.isRunning()) {
                        recordController.onFinish();
                    } else {
                        animateControls();
                    }
                }
            }

        });

        // Once permission is granted, a simulated play tap starts the current sentence's reference
        // audio. A refusal or a stream error only shows the permission message.
        new RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        hideLoading();
                        if (granted) {
                            playButton.performClick();
                        } else {
                            toast(getString(R.string.spoken_error_permission));
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                        toast(getString(R.string.spoken_error_permission));
                    }
                });
    }

    /**
     * Without a response the button shows the not-recorded image with no text, and
     * `onSentenceChanged` reads that empty text as "not yet recorded".
     */
    private void showScore(SentResponse sentResponse) {
        if (null == sentResponse) {
            replayButton.setText("");
            replayButton.setBackgroundResource(R.drawable.spoken_not_record);

        } else {
            // Bands: 0–59 red, 60–79 grey, 80–89 blue, 90–100 green. For example, 85 gives blue. A
            // score outside 0–100 shows its number but keeps the previous background.
            int score = sentResponse.getObj().getSentScore();
            replayButton.setText(score + "");
            if (score >= 0 && score <= 59) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_red);

            } else if (score >= 60 && score <= 79) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_grey);
            } else if (score >= 80 && score <= 89) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_blue);
            } else if (score >= 90 && score <= 100) {
                replayButton.setBackgroundResource(R.drawable.bg_circle_green);
            }
        }

    }

    private void showSentenceResult(SentResponse sentResponse, String audioPath) {
        // The key is the index of the page that was recorded, the same index the replay button
        // reads as currentIndex.
        pathMap.put(recordedIndex, audioPath);
        // Storing the response on the fragment lets `onSentenceChanged` redraw the score when the
        // user returns to this page, and lets `finishWithResults` collect it.
        SenFragment fragment = (SenFragment) fragments.get(recordedIndex);
        fragment.setResponse(sentResponse);
    }


    private void createSpeechPlayer() {
        speechPlayer = new AudioPlayer2(this, this, this, this);
    }

    private void readExtras() {
        // All four values come from the launching intent's extras, so `getExtras()` must be
        // non-null. `initViews` also needs at least one sentence, because it reads
        // `sentences.get(0)`.
        sentences = (List<SenDetailResponse.ObjBean.SentencesBean>) getIntent().getExtras().getSerializable("sentences");
        orderNo = getIntent().getExtras().getString("orderNo", "");
        productId = getIntent().getExtras().getLong("product_id");
        lessonId = getIntent().getExtras().getInt("lessonId");
    }


    @Override
    public void toast(String msg) {

        getCommonPperation().showToast(msg);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the reference audio and puts the play button and keyword
        // display back in their idle state. Any running recording is stopped as well.
        if (speechPlayer.isPlaying()) {
            speechPlayer.pause();
            isPlaying = false;
            ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
            playButton.setBackgroundResource(R.drawable.spoken_play);
        }
        if (recorder.isRunning()) {
            recorder.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the view here means later presenter results are not delivered to this
        // activity.
        if (presenter != null) {
            presenter.detachView();
        }

        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder = null;
        }

        if (this.speechPlayer != null) {
            this.speechPlayer.release();

            this.speechPlayer = null;
        }
    }

    private void createRecorder() {

        if (this.recorder == null) {
            this.recorder = new AIRecorder();
        }

    }

    private void initViews() {
        getCommonPperation().setTitle("");
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        viewPager = (SenViewPager) findViewById(R.id.vp_container);
        // One `SenFragment` per sentence, in list order. The progress bar maximum and the page
        // change listener both use that count.
        fragments = createFragments();

        progressBar.setMax(fragments.size());
        // Progress starts at 1, the first page, matching `onPageSelected`'s `position + 1`.
        updateProgress(1);

        viewPager.setAdapter(new SenPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new SenPageChangeListener(this, fragments.size()));
        viewPager.setIsCanScroll(true);

        hintView = (TextView) findViewById(R.id.tv_hint);
        controlBar = (RelativeLayout) findViewById(R.id.control_bar);
        playButton = (Button) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        replayButton = (Button) findViewById(R.id.btn_replay);
        replayButton.setOnClickListener(this);
        recordView = (RecorderView) findViewById(R.id.cpb_record);
        recordIcon = (ImageView) findViewById(R.id.iv_recorder);

        // The controller shares the recorder, the player and the control views, and handles taps,
        // long presses and countdown progress on the record view. Recordings end up in
        // `recordCallback`.
        recordController = new RecordController(this, recorder,
                recordCallback, viewPager, hintView, recordIcon, playButton, replayButton, speechPlayer, recordView);

        recordView.setOnClickListener(recordController);
        recordView.setOnLongClickListener(recordController);
        recordView.setProgressChangeListener(recordController);

        // The countdown scales with word count: one second per space-separated word, clamped to
        // 5–30 seconds. For example, 3 words give 5000 ms, 12 words give 12000 ms and 40 words
        // give 30000 ms. `onPageSelected` repeats this rule for each page.
        int len = sentences.get(0).getSentenceName().split(" ").length;
        if (len <= 5) {
            recordView.setCountDownTimeMillis(5000);
        } else if (len >= 30) {
            recordView.setCountDownTimeMillis(30000);
        } else {
            recordView.setCountDownTimeMillis(len * 1000);
        }

    }

    private void initGuide() {

        // The guide is shown only while the stored first-time flag is set, and the flag is cleared
        // at once, so it appears on a single visit. Otherwise the permission request runs straight
        // away.
        if (!UserUtils.isSentenceGuideFirst()) {
            requestRecordPermission();
        } else {

            UserUtils.setSentenceGuideFirst(false);

            mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
            guideFirst = LayoutInflater.from(this).inflate(R.layout.sentence_guide_first, mainLayout, false);
            guideSecond = LayoutInflater.from(this).inflate(R.layout.sentence_guide_second, mainLayout, false);
            guideThird = LayoutInflater.from(this).inflate(R.layout.sentence_guide_third, mainLayout, false);
            guideText = (TextView) guideThird.findViewById(R.id.zhaiwei_sentence2);
            // The third guide page shows a sample sentence with its phrases coloured by
            // `highlightText`.
            guideText.setText(highlightText("To strive, to seek, to find, and not to yield."));

            // The three overlays are chained: each tap removes the current overlay and adds the
            // next one. The last tap falls through to the permission request that the no-guide
            // branch makes immediately.
            mainLayout.addView(guideFirst);
            guideFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mainLayout.removeView(guideFirst);
                    guideFirst = null;
                    mainLayout.addView(guideSecond);
                }
            });

            guideSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mainLayout.removeView(guideSecond);
                    guideSecond = null;
                    mainLayout.addView(guideThird);
                }
            });

            guideThird.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mainLayout.removeView(guideThird);
                    guideText = null;
                    guideThird = null;
                    requestRecordPermission();
                }
            });
        }
    }

    private SpannableString highlightText(String string) {
        SpannableString text;
        text = new SpannableString(string);
        // The span offsets are fixed to the sample sentence: 0–2 "To", 3–9 "strive", 11–18 "to
        // seek", 20–27 "to find", 29–32 "and" and 33–45 "not to yield". Any other string would be
        // coloured at the same offsets.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), 3, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)), 11, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 20, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 29, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray16)), 33, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    private void updateProgress(int currentStep) {
        // A negative step or an empty page list leaves the progress bar and text untouched.
        if (currentStep >= 0) {
            if (fragments.size() == 0) {
                return;
            }
            progressBar.setProgress(currentStep);
            progressText.setText(currentStep + "/" + fragments.size());
            // The formatted resource string replaces the plain "step/total" text set just above.
            String totalStep = getResources().getString(R.string.spoken_words_progress, String.valueOf(currentStep), String.valueOf(fragments.size()));
            progressText.setText(totalStep);
            // With an even page count, the exact midpoint step gets green text with everything up
            // to and including "/" in white. For example, with 4 pages, step 2 gives (4+1)/2 = 2.
            // Steps at or past the midpoint are white and earlier steps are green. With 5 pages
            // the midpoint case never matches, so steps 3–5 are white.
            if (currentStep == (fragments.size() + 1) / 2 && fragments.size() % 2 == 0) {
                progressText.setTextColor(getResources().getColor(R.color.green1));

                String spannable = progressText.getText().toString();
                int position = spannable.indexOf("/");
                SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
                builder.setSpan(whiteSpan, 0, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressText.setText(builder);

            } else if (currentStep >= (fragments.size() + 1) / 2) {
                progressText.setTextColor(getResources().getColor(R.color.white));
            } else {
                progressText.setTextColor(getResources().getColor(R.color.green1));
            }
        }
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // A null sentence list gives no pages rather than an exception.
        if (null != sentences) {
            for (int i = 0; i < sentences.size(); i++) {
                fragments.add(SenFragment.newInstance(sentences.get(i)));

            }
        }

        return fragments;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sen_practice;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        int id = view.getId();
        if (id == R.id.btn_play) {
            //首先判断是否在录音状态，如果在，则停止录音

            if (recorder != null && recorder.isRunning()) {
                recorder.stop();
            }

            if (NetworkUtil.isNetAvailable(this)) {
                if (speechPlayer != null) {
                    ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
                    if (!speechPlayer.isPlaying()) {
                        // Preparing the URL runs off the main thread. Playback itself starts in
                        // `onPrepared`.
                        AsyncExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                speechPlayer.prepareUrl(sentences.get(currentIndex).getSentenceVoiceUrl());
                            }
                        });

                        playButton.setBackgroundResource(R.drawable.spoken_playing);


                    } else {
                        // If the player is busy with a `playVoice` clip, a tap switches to the
                        // sentence's reference audio. If it is busy with the reference audio, a
                        // tap pauses it.
                        if (isPlaying) {
                            isPlaying = false;
                            ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
                            AsyncExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    speechPlayer.prepareUrl(sentences.get(currentIndex).getSentenceVoiceUrl());
                                }
                            });
                            playButton.setBackgroundResource(R.drawable.spoken_playing);

                        } else {
                            speechPlayer.pause();
                            playButton.setBackgroundResource(R.drawable.spoken_play);

                        }

                    }

                }
            } else {
                toast(getString(R.string.net_error));
            }
        } else if (id == R.id.btn_replay) {
            if (speechPlayer != null) {
                isPlaying = false;
                ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
                // Reference playback is reset before the recording plays, so the two are never
                // heard together.
                speechPlayer.resetPlayer(false);
            }
            if (speechPlayer.isPlaying()) {
                isPlaying = false;
                ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
                speechPlayer.pause();
                playButton.setBackgroundResource(R.drawable.spoken_play);
            }
            // Replay plays the file saved for the current page by pointing the recorder's latest
            // path at it. This lets each page replay its own recording after swiping.
            if (pathMap.get(currentIndex) != null) {
                recorder.setLatestPath(pathMap.get(currentIndex));
                recorder.playback(null, 0);
            } else {
                Toast toast =
                        Toast.makeText(getApplicationContext(), "先录音再试听回放", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

            }
        }
    }

    public void onPageSelected(int position, int pageCount) {
        // Progress is updated first so that `progressBar.getProgress() - 1` equals the new page.
        // `currentIndex` is set before `onSentenceChanged`, which reads it.
        updateProgress(position + 1);

        currentIndex = position;

        onSentenceChanged(position);

        //设置每句话最大录音时长
        int len = sentences.get(currentIndex).getSentenceName().split(" ").length;
        if (len <= 5) {
            recordView.setCountDownTimeMillis(5000);
        } else if (len >= 30) {
            recordView.setCountDownTimeMillis(30000);
        } else {
            recordView.setCountDownTimeMillis(len * 1000);
        }

        // A sentence marked with a bad URL by `onError` keeps its play button disabled on every
        // later visit.
        if (!sentences.get(currentIndex).isBadUrl()) {
            playButton.setEnabled(true);
            playButton.setBackgroundResource(R.drawable.spoken_play);
        } else {
            playButton.setEnabled(false);
            playButton.setBackgroundResource(R.drawable.spoken_play_unclick);
        }

    }

    public void finishWithResults() {

        // Results are collected in page order, one entry per fragment, so list index `i` lines up
        // with `pathMap` key `i` and `sentences.get(i)`.
        if (recorder.isRunning()) {
            recorder.stop();
        }

        Bundle bundle = new Bundle();
        List<SentResponse> senResults = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            SentResponse response = ((SenFragment) fragments.get(i)).getResponse();
            senResults.add(response);
        }
        bundle.putSerializable("senResults", (Serializable) senResults);
        bundle.putSerializable("pathMap", (Serializable) pathMap);
        bundle.putSerializable("sentences", (Serializable) sentences);
        bundle.putString("orderNo", orderNo);
        bundle.putLong("product_id", productId);
        bundle.putInt("lessonId", lessonId);
        // `finish()` removes the practice screen, so going back from the result screen does not
        // return here.
        getCommonPperation().openActivity(SentenceResultActivity.class, bundle);
        finish();
    }

    private void onSentenceChanged(int position) {
        // Changing page stops any recording and pauses the reference audio before the new page's
        // saved score is shown.
        if (recorder.isRunning()) {
            recorder.stop();

        }

        if (speechPlayer.isPlaying()) {
            speechPlayer.pause();

            if (!sentences.get(currentIndex).isBadUrl()) {
                playButton.setBackgroundResource(R.drawable.spoken_play);
            }

        }
        SentResponse response = ((SenFragment) fragments.get(position)).getResponse();
        showScore(response);
        animateControls();
        // A page with no score yet, and a playable URL, plays its reference audio on arrival by
        // simulating a play tap.
        if (TextUtils.isEmpty(replayButton.getText()) && !sentences.get(currentIndex).isBadUrl()) {
            playButton.performClick();
        }
    }

    /**
     * The four controls pop in by scaling and fading from 0 to 1 over 390 ms with deceleration.
     * The record view and icon start 130 ms later and the replay button 239 ms later, which
     * staggers the entrance.
     */
    private void animateControls() {
        ObjectAnimator playScaleX = ObjectAnimator.ofFloat(playButton, "scaleX", 0F, 1F);
        ObjectAnimator playScaleY = ObjectAnimator.ofFloat(playButton, "scaleY", 0F, 1F);
        ObjectAnimator playAlpha = ObjectAnimator.ofFloat(playButton, "alpha", 0F, 1F);

        ValueAnimator recordScaleX = ObjectAnimator.ofFloat(recordView, "scaleX", 0F, 1F);
        ValueAnimator recordScaleY = ObjectAnimator.ofFloat(recordView, "scaleY", 0F, 1F);
        ValueAnimator recordAlpha = ObjectAnimator.ofFloat(recordView, "alpha", 0F, 1F);

        ValueAnimator iconScaleX = ObjectAnimator.ofFloat(recordIcon, "scaleX", 0F, 1F);
        ValueAnimator iconScaleY = ObjectAnimator.ofFloat(recordIcon, "scaleY", 0F, 1F);
        ValueAnimator iconAlpha = ObjectAnimator.ofFloat(recordIcon, "alpha", 0F, 1F);

        ValueAnimator replayScaleX = ObjectAnimator.ofFloat(replayButton, "scaleX", 0F, 1F);
        ValueAnimator replayScaleY = ObjectAnimator.ofFloat(replayButton, "scaleY", 0F, 1F);
        ValueAnimator replayAlpha = ObjectAnimator.ofFloat(replayButton, "alpha", 0F, 1F);

        recordScaleX.setStartDelay(130);
        recordScaleY.setStartDelay(130);
        recordAlpha.setStartDelay(130);

        iconScaleX.setStartDelay(130);
        iconScaleY.setStartDelay(130);
        iconAlpha.setStartDelay(130);

        replayScaleX.setStartDelay(239);
        replayScaleY.setStartDelay(239);
        replayAlpha.setStartDelay(239);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(390);
        set.playTogether(playAlpha, playScaleX, playScaleY, recordAlpha, recordScaleX, recordScaleY, iconAlpha, iconScaleX, iconScaleY, replayAlpha, replayScaleX, replayScaleY);
        set.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("=T=SenPracticeActivity", "onCompletion: ");
        // When playback ends, the play button returns to idle unless this sentence's URL has been
        // marked bad.
        if (!sentences.get(currentIndex).isBadUrl()) {
            playButton.setBackgroundResource(R.drawable.spoken_play);
            playButton.setEnabled(true);
        }
        isPlaying = false;
        ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("=T=SenPracticeActivity", "onPrepared: ");
        // `prepareUrl` only prepares the media, so playback starts here once the player reports
        // that it is ready.
        mp.start();

    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("=T=SenPracticeActivity", "onError: " + what + "  " + extra);
        // Errors are handled unless `what` is 1 and `extra` is -107. An error during reference
        // playback marks that sentence's URL as bad and disables its play button. An error during
        // a `playVoice` clip only resets the flag.
        if (what != 1 || extra != -107) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast("啊哦出错了，试试下一题！");
                    if (!isPlaying) {
                        sentences.get(currentIndex).setBadUrl(true);
                        playButton.setBackgroundResource(R.drawable.spoken_play_unclick);
                        playButton.setEnabled(false);
                    }
                    isPlaying = false;
                    ((SenFragment) fragments.get(progressBar.getProgress() - 1)).refreshKeywords();
                }
            });

        }


        // Returning true tells `MediaPlayer` the error was handled, so `onCompletion` is not
        // called after it.
        return true;
    }


    public void playVoice(final String path) {
        // The flag is set first, so the play button and `onError` treat this playback as a clip
        // rather than the reference audio. Reference audio that is already playing is paused, and
        // a running recording is finished before the clip is prepared.
        isPlaying = true;
        if (speechPlayer != null && speechPlayer.isPlaying()) {
            speechPlayer.pause();
            if (playButton.isEnabled()) {
                playButton.setBackgroundResource(R.drawable.spoken_play);
            }

        }
        if (recorder != null && recorder.isRunning()) {
            recordController.onFinish();

        }
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                speechPlayer.prepareUrl(path);
            }
        });

    }
}
