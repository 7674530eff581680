/*
 * Runs a spoken-word drill over a list of WordsBean items passed in the launching Intent, with one
 * ViewPager page per word. A long press on the recorder icon starts an AIRecorder recording;
 * lifting the finger or the RecorderView finishing stops it, and the recorder callback sends the
 * file to a ScoreUploader, whose reply arrives in handleMessage and is written back onto the
 * matching bean. Changing page updates the progress bar, the play and score buttons and the page's
 * fragment, and dragging past the last page opens WordsScoreActivity with the same list. The left
 * icon plays the reference audio through AudioPlayerManager, whose player callbacks reset the
 * icon, and the right button replays the user's own recording. A three-step guide overlay may be
 * shown first, and a record-permission request follows it.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.kouyu.presenter.ScoreRequester;
import com.ixleria.android.kouyu.presenter.ScoreUploader;
import com.ixleria.android.kouyu.spoken.audio.AudioPlayer;
import com.ixleria.android.kouyu.spoken.audio.PlayerListener;
import com.ixleria.android.kouyu.spoken.audio.UrlAudioPlayer;
import com.ixleria.android.kouyu.spoken.audio.AudioPlayerManager;
import com.ixleria.android.kouyu.spoken.model.WordResponse;
import com.ixleria.android.kouyu.spoken.model.WordsBean;
import com.ixleria.android.kouyu.spoken.score.WordsScoreActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.RecorderView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

/**
 * 单词口语-训练
 */

public class WordsTrainActivity extends BaseActivity implements BaseView, PlayerListener {

  private CustomViewPager viewPager;
  private TextView progressText;
  private SeekBar progressBar;
  private TextView hintText;
  private ImageView leftIcon;
  private Button rightButton;
  private ImageView recorderIcon;
  private RecorderView recorderView;
  /**
   * Word list from the Intent; it is shared with the pager adapter and the score screen, and
   * scoring results are written straight into its beans.
   */
  private List<WordsBean> words;
  /**
   * Stays 0 when the Intent carries no list, which makes updateProgress do nothing.
   */
  private int wordCount;
  private WordsPagerAdapter pagerAdapter;
  /**
   * pageScrolling is true only while the user drags the pager; scoreJumpDone makes the jump to the
   * score screen happen once.
   */
  private boolean pageScrolling, scoreJumpDone;
  private String orderNo;
  private long productId;
  private int lessonId;
  private ScoreRequester presenter;
  /**
   * Index of the selected page; it starts at 0 and changes only in onPageSelected, and
   * getCurrentWord reads it.
   */
  private int currentIndex;
  /**
   * Set when the current word's reference audio fails to play and cleared on every page change;
   * while set, taps on the left icon do nothing.
   */
  private boolean playbackErrored;
  private AIRecorder recorder = null;
  boolean hasLoaded = false;
  private AudioPlayer wordPlayer;
  private RelativeLayout rootLayout;
  private View guideView;
  /**
   * True from a successful long press until the first of finger-up or RecorderView finish, so
   * stopRecording runs once per recording.
   */
  private boolean longPressing;
  /**
   * Path of the recording last handed to the presenter; handleMessage stores it on the scored bean
   * so the right button can replay it.
   */
  private String sentPath;

  /**
   * Records the outcome of startRecording, so a press that fails to start leaves longPressing
   * false and the later finger-up skips stopRecording.
   */
  private View.OnLongClickListener recordLongClickListener = new View.OnLongClickListener() {
    @Override public boolean onLongClick(View v) {
      longPressing = startRecording();
      return true;
    }
  };

  /**
   * Stops the recording when the RecorderView reports that its progress has finished, even while
   * the finger is still down.
   */
  private RecorderView.ProgressChangeListener progressChangeListener =
      new RecorderView.ProgressChangeListener() {
        @Override public void onFinish() {
          if (longPressing) {
            longPressing = false;
            stopRecording();
          }
        }
      };

  /**
   * Finger-up ends a long-press recording; returning false leaves the event to the view, so its
   * long-click detection still works.
   */
  private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        v.performClick();
        if (longPressing) {
          longPressing = false;
          stopRecording();
        }
      }
      return false;
    }
  };

  /**
   * Recorder events may arrive off the main thread, so onStopped posts its UI and presenter work
   * through runOnUiThread.
   */
  AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
    @Override public void onStarted() {
      WordsBean currentWord = getCurrentWord();
      if (currentWord == null) {
      }
    }

    @Override public void onData(byte[] buffer, int size) {

    }

    // A recorder failure leads to a new record-permission request, whose handler resets the hint
    // text.
    @Override public void onError() {
      requestRecordPermission();
    }

    // The finished recording path is saved in sentPath before being sent, so the reply can link
    // the file to the word.
    @Override public void onStopped(final String path) {
      if (presenter != null) {
        runOnUiThread(new Runnable() {
          @Override public void run() {
            if (hintText != null) {
              hintText.setText(getString(R.string.spoken_words_hint_loading));
            }
            if (presenter != null) {
              sentPath = path;
              // The word name goes with the file; handleMessage compares the returned usertext
              // with it to find the bean the score belongs to.
              presenter.sendWord(path, getCurrentWord().getWordName());
            }
          }
        });
      }
    }
  };

  /**
   * Views are bound before listeners, pager and progress use them, and the presenter is attached
   * first so its replies have a view to reach.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new ScoreUploader();
    presenter.attachView(this);
    getCommonPperation().setTitle("");
    loadIntentExtras();
    bindViews();
    setListeners();
    setupViewPager();
    initProgress();
    if (recorder == null) {
      recorder = new AIRecorder();
    }
    showGuideIfNeeded();
    // The entrance animation runs with animate true, so its listener does not refresh the score
    // button on first display.
    animateViewsIn(true);
  }

  @Override public Context getContext() {
    return this;
  }

  /**
   * Message code 70016 carries a WordResponse; 70017 only resets the hint and shows a toast. Other
   * codes are ignored.
   */
  @Override public void handleMessage(MessageEvent2 msg) {
    switch (msg.what) {
      case 70016:
        WordResponse result = (WordResponse) msg.data;
        if (result != null && result.getObj() != null) {
          // The recorder is stopped unless a new recording is in progress. The stored local path
          // is the finished file last sent for scoring.
          if (recorder.isRunning() && !longPressing) {
            recorder.stop();
          }
          WordsBean currentWord = getCurrentWord();
          List<WordResponse.ObjBean.PhoneBean> phones = result.getObj().getPhoneList();
          String usertext = result.getObj().getUsertext();
          // A result for the word now on screen also refreshes the score button and the fragment's
          // phonetics.
          if (usertext.equals(currentWord.getWordName())) {
            currentWord.setScore(result.getObj().getWordScore());
            currentWord.setWordNetUrl(result.getObj().getUserAudioUrl());
            currentWord.setWordLocalUrl(sentPath);
            PhoneConverter.convertPhonetics(phones);
            currentWord.setPhone(phones);
            currentWord.setHasScore(true);
            updateScoreButton();
            updateFragmentScore();
          } else {
            // A reply can arrive after the user has paged away, so every bean whose name matches
            // is updated without touching the visible buttons.
            for (WordsBean bean : words) {
              if (usertext.equals(bean.getWordName())) {
                bean.setScore(result.getObj().getWordScore());
                bean.setWordNetUrl(result.getObj().getUserAudioUrl());
                bean.setWordLocalUrl(sentPath);
                PhoneConverter.convertPhonetics(phones);
                bean.setPhone(phones);
                bean.setHasScore(true);
              }
            }
          }
          if (hintText != null) {
            hintText.setText(getString(R.string.spoken_words_hint));
          }
        }
        break;
      case 70017:
        if (hintText != null) {
          hintText.setText(getString(R.string.spoken_words_hint));
        }
        toast(getString(R.string.spoken_words_score_error));
        break;
      default:
        break;
    }
  }

  private void loadIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // The list must arrive under "intent_key_words"; without it words stays null and
      // getCurrentWord returns null everywhere.
      words = (List<WordsBean>) extras.getSerializable("intent_key_words");
      orderNo = extras.getString("orderNo", "");
      productId = extras.getLong("product_id");
      lessonId = extras.getInt("lessonId");
      if (words != null) {
        wordCount = words.size();
      }
    }
  }

  @Override protected int getContentViewLayoutID() {
    return R.layout.activity_words_train;
  }

  private void bindViews() {
    viewPager = (CustomViewPager) findViewById(R.id.view_pager);
    progressText = (TextView) findViewById(R.id.tv_progress);
    progressBar = (SeekBar) findViewById(R.id.sb_progress);
    hintText = (TextView) findViewById(R.id.tv_hint);
    leftIcon = (ImageView) findViewById(R.id.iv_left);
    rightButton = (Button) findViewById(R.id.btn_right);
    recorderIcon = (ImageView) findViewById(R.id.iv_recorder);
    recorderView = (RecorderView) findViewById(R.id.iv_recorder_bg);
  }

  private void setListeners() {
    leftIcon.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    recorderIcon.setOnTouchListener(recordTouchListener);
    recorderIcon.setOnLongClickListener(recordLongClickListener);
    // Consuming every touch makes the seek bar display-only; only updateProgress moves it.
    progressBar.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
    recorderView.setProgressChangeListener(progressChangeListener);
  }

  private void setupViewPager() {
    pagerAdapter = new WordsPagerAdapter(getSupportFragmentManager(), words);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {
        // Only the last page can trigger the jump; with 5 words that is page index 4.
        if (i == wordCount - 1) {
          // i1 is the offset in pixels; while dragging on the last page it stays 0, since there is
          // no next page, so pulling past the end opens the score screen.
          if (pageScrolling && i1 == 0 && !scoreJumpDone) {
            scoreJumpDone = true;
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", orderNo);
            bundle.putLong("product_id", productId);
            // The same bean list goes to the score screen, scores and recording paths included.
            bundle.putSerializable("intent_key_words", (Serializable) words);
            bundle.putInt("lessonId", lessonId);
            getCommonPperation().openActivity(WordsScoreActivity.class, bundle);
            // The activity finishes so going back does not return to the drill.
            finish();
          }
        }
      }

      @Override public void onPageSelected(int i) {
        currentIndex = i;
        // Progress is one-based: selecting page index 2 shows 3 of wordCount.
        updateProgress(i + 1);
        updatePlayButton();
        updateFragmentScore();
        // The new word gets a fresh chance at reference playback even if the previous word's audio
        // failed.
        playbackErrored = false;
      }

      @Override public void onPageScrollStateChanged(int i) {
        pageScrolling = i == ViewPager.SCROLL_STATE_DRAGGING;
      }
    });
  }

  private void initProgress() {
    updateProgress(1);
  }

  /**
   * Returns 1 while the word voice is playing, 2 when the word has a score, 3 when playback is unavailable.
   */
  private int getPlayState() {
    // Starts at 3 and stays so when there is no current word or an unscored word cannot be played.
    int state = 3;
    // Any reference audio or recorder activity from the previous page is stopped before the new
    // state is decided.
    stopPlayback();
    WordsBean currentWord = getCurrentWord();
    if (currentWord != null) {
      // A scored word whose reference audio failed before gets the disabled icon here and returns
      // 3 without trying playback.
      if (currentWord.isErrorUrl() && currentWord.isHasScore()) {
        leftIcon.setImageResource(R.drawable.spoken_play_unclick);
      } else if (currentWord.isHasScore()) {
        state = 2;
      } else {
        // Unscored words play their reference audio on their own when the page is shown; the state
        // reports 1 only if the network is up and a URL exists.
        playWordVoice();
        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(currentWord.getWordVoiceUrl())) {
          state = 1;
        }
      }
    }
    return state;
  }

  private void playWordVoice() {
    WordsBean currentWord = getCurrentWord();
    if (currentWord != null) {
      // Without a network a toast is shown and no player is created, so the icon keeps its
      // previous image.
      if (!NetworkUtils.isNetworkAvailable()) {
        ToastUtils.showToast(getString(R.string.net_error));
        return;
      }
      String url = currentWord.getWordVoiceUrl();
      int wordId = currentWord.getWordId();
      // A scored word whose reference URL failed before is skipped without a toast.
      if (currentWord.isErrorUrl() && currentWord.isHasScore()) {
        return;
      }

      if (TextUtils.isEmpty(url)) {
        ToastUtils.showToast(getString(R.string.spoken_words_play_url_error));
        return;
      }

      AudioPlayer currentPlayer = AudioPlayerManager.getInstance().getCurrentPlayer();
      if (currentPlayer != null) {
        // When the manager reports state 2 or 3 for this word id and the current player has the
        // same id, the tap only stops it; any other player is stopped before a new one starts.
        int playerState = AudioPlayerManager.getInstance().getPlayerState(wordId);
        // the same word is already playing: a tap only stops it
        if (currentPlayer.getPlayId() == wordId && (playerState == 2 || playerState == 3)) {
          currentPlayer.stop();
          return;
        } else {
          currentPlayer.stop();
        }
      }

      // A fresh UrlAudioPlayer is made on each play; registering it with the manager lets later
      // calls find and stop it through getCurrentPlayer.
      wordPlayer = new UrlAudioPlayer(url, wordId);
      wordPlayer.setListener(this);
      AudioPlayerManager.getInstance().addPlayer(wordPlayer);
      wordPlayer.play();
      // The playing icon is set at once; onPrepared sets it again, and onCompletion, onStop or
      // onError set it back.
      leftIcon.setImageResource(R.drawable.spoken_playing);
    }
  }

  /**
   * Replays the user's own recording of the current word from the local path stored when the score
   * came back.
   */
  private void playRecording() {
    WordsBean currentWord = getCurrentWord();
    if (currentWord != null) {
      String localUrl = currentWord.getWordLocalUrl();
      if (!TextUtils.isEmpty(localUrl)) {
        // Reference audio and recording are stopped first so only the replay sounds.
        stopPlayback();
        recorder.setLatestPath(localUrl);
        recorder.playback(null, 0);
      } else {
        toast(getString(R.string.spoken_no_recorder_error));
      }
    }
  }

  /**
   * Returns null when words is null or currentIndex lies past the end, so callers check for null.
   */
  public synchronized WordsBean getCurrentWord() {
    if (currentIndex >= 0) {
      if (words != null && words.size() > currentIndex) {
        return words.get(currentIndex);
      }
    }
    return null;
  }

  /**
   * Maps the state from getPlayState to the left icon: 2 gives the play icon, 3 the disabled icon
   * and 1 the playing icon.
   */
  private void updatePlayButton() {
    int audioPlaybackStatus = getPlayState();
    if (audioPlaybackStatus == 2) {
      leftIcon.setImageResource(R.drawable.spoken_play);
    } else if (audioPlaybackStatus == 3) {
      leftIcon.setImageResource(R.drawable.spoken_play_unclick);
    } else {
      leftIcon.setImageResource(R.drawable.spoken_playing);
    }
    // Replays the entrance animation with animate false, so the score button is refreshed for the
    // new word as its animation starts.
    animateViewsIn(false);
  }

  /**
   * Scales and fades the left icon, recorder icon, recorder view and right button in from zero;
   * the delays give a staggered entry of 0, 130 and 239 ms over 390 ms.
   */
  private void animateViewsIn(final boolean animate) {
    final ValueAnimator leftIconScaleXAnimator =
        ObjectAnimator.ofFloat(leftIcon, "scaleX", new float[] { 0f, 1f });
    final ValueAnimator leftIconScaleYAnimator =
        ObjectAnimator.ofFloat(leftIcon, "scaleY", new float[] { 0f, 1f });
    final ValueAnimator leftIconAlphaAnimator =
        ObjectAnimator.ofFloat(leftIcon, "alpha", new float[] { 0f, 1f });
    final ValueAnimator recorderIconScaleXAnimator =
        ObjectAnimator.ofFloat(recorderIcon, "scaleX", new float[] { 0f, 1f });
    final ValueAnimator recorderIconScaleYAnimator =
        ObjectAnimator.ofFloat(recorderIcon, "scaleY", new float[] { 0f, 1f });
    final ValueAnimator recorderIconAlphaAnimator =
        ObjectAnimator.ofFloat(recorderIcon, "alpha", new float[] { 0f, 1f });
    final ValueAnimator recorderViewScaleXAnimator =
        ObjectAnimator.ofFloat(recorderView, "scaleX", new float[] { 0f, 1f });
    final ValueAnimator recorderViewScaleYAnimator =
        ObjectAnimator.ofFloat(recorderView, "scaleY", new float[] { 0f, 1f });
    final ValueAnimator recorderViewAlphaAnimator =
        ObjectAnimator.ofFloat(recorderView, "alpha", new float[] { 0f, 1f });
    final ValueAnimator rightButtonScaleXAnimator =
        ObjectAnimator.ofFloat(rightButton, "scaleX", new float[] { 0f, 1f });
    final ValueAnimator rightButtonScaleYAnimator =
        ObjectAnimator.ofFloat(rightButton, "scaleY", new float[] { 0f, 1f });
    final ValueAnimator rightButtonAlphaAnimator =
        ObjectAnimator.ofFloat(rightButton, "alpha", new float[] { 0f, 1f });
    recorderIconScaleXAnimator.setStartDelay(130);
    recorderIconScaleYAnimator.setStartDelay(130);
    recorderIconAlphaAnimator.setStartDelay(130);
    recorderViewScaleXAnimator.setStartDelay(130);
    recorderViewScaleYAnimator.setStartDelay(130);
    recorderViewAlphaAnimator.setStartDelay(130);
    rightButtonScaleXAnimator.setStartDelay(239);
    rightButtonScaleYAnimator.setStartDelay(239);
    rightButtonAlphaAnimator.setStartDelay(239);
    rightButtonScaleXAnimator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        // Only page changes refresh the score button here; the first display leaves the layout's
        // own look.
        if (!animate) {
          updateScoreButton();
        }
      }

      @Override public void onAnimationEnd(Animator animation) {

      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(390);
    animatorSet.playTogether(leftIconAlphaAnimator, leftIconScaleXAnimator, leftIconScaleYAnimator,
        recorderIconAlphaAnimator, recorderIconScaleXAnimator, recorderIconScaleYAnimator,
        recorderViewAlphaAnimator, recorderViewScaleXAnimator, recorderViewScaleYAnimator,
        rightButtonAlphaAnimator, rightButtonScaleXAnimator, rightButtonScaleYAnimator);
    animatorSet.start();
  }

  /**
   * Takes a one-based word number; the bar shows percent with integer division, so word 3 of 8
   * gives 300 / 8 = 37.
   */
  private void updateProgress(int progress) {
    if (progress >= 0 && wordCount != 0) {
      progressBar.setProgress(progress * 100 / wordCount);
      progressText.setText(
          getString(R.string.spoken_words_progress, String.valueOf(progress), String.valueOf(wordCount)));
      // With 10 words the middle is (10 + 1) / 2 = 5, and word 5 is drawn green with the part up
      // to and including "/" in white; with 9 words the first test never holds, words 1 to 4 are
      // green and 5 to 9 white.
      if (progress == (wordCount + 1) / 2 && wordCount % 2 == 0) {
        progressText.setTextColor(getResources().getColor(R.color.green1));
        String pro = progressText.getText().toString();
        int indexOf = pro.indexOf("/");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(pro);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
        // indexOf + 1 covers the "/" itself; with no "/" in the text the span runs from 0 to 0 and
        // colors nothing.
        spannableStringBuilder.setSpan(whiteSpan, 0, indexOf+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressText.setText(spannableStringBuilder);
      } else if (progress >= (wordCount + 1) / 2) {
        progressText.setTextColor(getResources().getColor(R.color.white));
      } else {
        progressText.setTextColor(getResources().getColor(R.color.green1));
      }
    }
  }

  /**
   * Shows the current word's score on the right button with a background by band: 0 to 59 red, 60
   * to 79 gray, 80 to 89 blue, 90 to 100 green; for example 85 gives blue.
   */
  private void updateScoreButton() {
    if (rightButton != null) {
      WordsBean currentWord = getCurrentWord();
      if (currentWord == null) {
        rightButton.setBackgroundResource(R.drawable.spoken_not_record);
        return;
      }

      if (currentWord.isHasScore()) {
        int score = currentWord.getScore();
        rightButton.setText(String.valueOf(score));
        if (score >= 0 && score <= 59) {
          rightButton.setBackgroundResource(R.drawable.spoken_circle_red_bg);
        } else if (score >= 60 && score <= 79) {
          rightButton.setBackgroundResource(R.drawable.spoken_circle_gray_bg);
        } else if (score >= 80 && score <= 89) {
          rightButton.setBackgroundResource(R.drawable.spoken_circle_blue_bg);
        } else if (score >= 90 && score <= 100) {
          rightButton.setBackgroundResource(R.drawable.spoken_circle_green_bg);
        }
      } else {
        // An unscored word clears the text left by the previous word and shows the not-recorded
        // background.
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.spoken_not_record);
      }
    }
  }

  /**
   * Asks the adapter for the fragment of the current page and binds the word to it, so the
   * phonetics and score appear once a score is stored.
   */
  private void updateFragmentScore() {
    if (pagerAdapter != null && viewPager != null) {
      WordsBean currentWord = getCurrentWord();
      if (currentWord != null) {
        WordsTrainFragment fragment = pagerAdapter.getFragment(viewPager, currentIndex);
        if (fragment != null) {
          fragment.bindPhonetic(currentWord);
        }
      }
    }
  }

  /**
   * Turns guide mode on or off in the current page's fragment; it is called when the guide overlay
   * opens and when it closes.
   */
  private void setFragmentGuide(boolean showGuide) {
    if (pagerAdapter != null && viewPager != null) {
      WordsTrainFragment fragment = pagerAdapter.getFragment(viewPager, currentIndex);
      if (fragment != null) {
        fragment.setGuideMode(showGuide);
      }
    }
  }

  /**
   * Locks the pager during recording so a swipe cannot change the word before the score comes
   * back.
   */
  public void setScrollEnabled(boolean value) {
    if (viewPager != null) {
      viewPager.setScanScroll(value);
    }
  }

  /**
   * Reports true whenever a recorder exists, before the permission result is known; the UI
   * switches to recording mode at once and the recorder starts only if the permissions are
   * granted.
   */
  private boolean startRecording() {
    boolean toStartRecording = false;
    if (recorder == null) {
      toast(getString(R.string.spoken_words_sdk_error));
    } else {
      stopPlayback();
      animateRecordStart();
      setScrollEnabled(false);
      startRecorderWithPermission();
      toStartRecording = true;
    }
    return toStartRecording;
  }

  private void stopRecording() {
    // The record-stop animation and unlocking the pager run before the recorder is stopped;
    // stopping it leads to onStopped, which sends the file for scoring.
    animateRecordStop();
    setScrollEnabled(true);
    WordsBean currentWord = getCurrentWord();
    // Keeps the left icon disabled for a word whose reference audio failed, since the stop
    // animation shows the left icon again.
    if (currentWord != null && currentWord.isErrorUrl()) {
      leftIcon.setImageResource(R.drawable.spoken_play_unclick);
    }
    if (recorder != null) {
      recorder.stop();
    }
  }

  /**
   * leftMargin is the horizontal distance from the left icon to the recorder view; the left icon
   * moves right and the right button moves left by it while both shrink to zero, so both seem to
   * fold into the recorder, which grows to 1.46 times.
   */
  private void animateRecordStart() {
    int leftMargin = recorderView.getLeft() - leftIcon.getLeft();
    final ValueAnimator recorderViewScaleXAnimator =
        ObjectAnimator.ofFloat(recorderView, "scaleX", new float[] { 1f, 1.46f });
    final ValueAnimator recorderViewScaleYAnimator =
        ObjectAnimator.ofFloat(recorderView, "scaleY", new float[] { 1f, 1.46f });
    final ValueAnimator hintTextAlphaAnimator =
            ObjectAnimator.ofFloat(hintText, "alpha", new float[] { 1f, 0f });
    final ValueAnimator leftIconScaleXAnimator =
        ObjectAnimator.ofFloat(leftIcon, "scaleX", new float[] { 1f, 0f });
    final ValueAnimator leftIconScaleYAnimator =
        ObjectAnimator.ofFloat(leftIcon, "scaleY", new float[] { 1f, 0f });
    final ValueAnimator rightButtonScaleXAnimator =
        ObjectAnimator.ofFloat(rightButton, "scaleX", new float[] { 1f, 0f });
    final ValueAnimator rightButtonScaleYAnimator =
        ObjectAnimator.ofFloat(rightButton, "scaleY", new float[] { 1f, 0f });
    final ValueAnimator leftIconTranslationXAnimator =
        ObjectAnimator.ofFloat(leftIcon, "translationX", new float[] { 0, leftMargin });
    final ValueAnimator rightButtonTranslationXAnimator =
        ObjectAnimator.ofFloat(rightButton, "translationX", new float[] { 0f, -leftMargin});

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(300);
    animatorSet.playTogether(recorderViewScaleXAnimator, recorderViewScaleYAnimator,
        leftIconScaleXAnimator, leftIconScaleYAnimator, rightButtonScaleXAnimator,
        rightButtonScaleYAnimator, leftIconTranslationXAnimator,
        rightButtonTranslationXAnimator, hintTextAlphaAnimator);
    animatorSet.start();

    // The recorder view's progress is reset and started, and its finish later ends the recording
    // through progressChangeListener.
    recorderView.setProgress(0);
    recorderView.start();
  }

  /**
   * Reverses animateRecordStart over the same 300 ms, recomputing the distance, then stops the
   * recorder view's progress and sets it back to 0.
   */
  private void animateRecordStop() {
    int leftMargin = recorderView.getLeft() - leftIcon.getLeft();
    final ValueAnimator recorderViewScaleXAnimator =
        ObjectAnimator.ofFloat(recorderView, "scaleX", new float[] { 1.46f, 1f });
    final ValueAnimator recorderViewScaleYAnimator =
        ObjectAnimator.ofFloat(recorderView, "scaleY", new float[] { 1.46f, 1f });
    final ValueAnimator hintTextAlphaAnimator =
            ObjectAnimator.ofFloat(hintText, "alpha", new float[] { 0f, 1f });
    final ValueAnimator leftIconScaleXAnimator =
        ObjectAnimator.ofFloat(leftIcon, "scaleX", new float[] { 0f, 1f });
    final ValueAnimator leftIconScaleYAnimator =
        ObjectAnimator.ofFloat(leftIcon, "scaleY", new float[] { 0f, 1f });
    final ValueAnimator rightButtonScaleXAnimator =
        ObjectAnimator.ofFloat(rightButton, "scaleX", new float[] { 0f, 1f });
    final ValueAnimator rightButtonScaleYAnimator =
        ObjectAnimator.ofFloat(rightButton, "scaleY", new float[] { 0f, 1f });
    final ValueAnimator leftIconTranslationXAnimator =
        ObjectAnimator.ofFloat(leftIcon, "translationX", new float[] { leftMargin, 0 });
    final ValueAnimator rightButtonTranslationXAnimator =
        ObjectAnimator.ofFloat(rightButton, "translationX", new float[] { -leftMargin, 0f});
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(300);
    animatorSet.playTogether(recorderViewScaleXAnimator, recorderViewScaleYAnimator,
        leftIconScaleXAnimator, leftIconScaleYAnimator, rightButtonScaleXAnimator,
        rightButtonScaleYAnimator, leftIconTranslationXAnimator,
        rightButtonTranslationXAnimator, hintTextAlphaAnimator);
    animatorSet.start();
    recorderView.stop();
    recorderView.setProgress(0);
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    // The click is passed to VdsAgent before the view id is checked.
    VdsAgent.onClick(this, v);
    int id = v.getId();
    if (id == R.id.iv_left) {
      // After a playback error on this page the left icon ignores taps until the page changes.
      if (!playbackErrored) {
        playWordVoice();
        // Any recorder activity, including a replay of the user's recording, is stopped once
        // reference playback has been started.
        if (recorder != null) {
          recorder.stop();
        }
      }
    } else if (id == R.id.btn_right) {
      playRecording();
    }
  }

  @Override public void onProgress(AudioPlayer audioPlayer, int progress) {

  }

  @Override public void onPrepared(AudioPlayer audioPlayer) {
    leftIcon.setImageResource(R.drawable.spoken_playing);
  }

  /**
   * Completion and stop both reset the icon and drop the player from the manager, so a new tap
   * creates a fresh player.
   */
  @Override public void onCompletion(AudioPlayer audioPlayer) {
    leftIcon.setImageResource(R.drawable.spoken_play);
    AudioPlayerManager.getInstance().removePlayer(audioPlayer.getPlayId());
  }

  @Override public void onStop(AudioPlayer audioPlayer) {
    leftIcon.setImageResource(R.drawable.spoken_play);
    AudioPlayerManager.getInstance().removePlayer(audioPlayer.getPlayId());
  }

  /**
   * Only errors from the player of the current word count; the word is marked with an error URL,
   * which greys its play icon on later visits once it has a score.
   */
  @Override public void onError(AudioPlayer currentPlayer, int curPlayedPos, int playingPos) {
    WordsBean currentWord = getCurrentWord();
    if (currentWord != null) {
      if (currentPlayer.getPlayId() == currentWord.getWordId()) {
        toast(getString(R.string.spoken_play_error));
        leftIcon.setImageResource(R.drawable.spoken_play_unclick);
        AudioPlayerManager.getInstance().removePlayer(currentPlayer.getPlayId());
        currentWord.setErrorUrl(true);
        playbackErrored = true;
      }
    }
  }

  @Override public void toast(String msg) {
    getCommonPperation().showToast(msg);
  }

  /**
   * Requests the record permission and handles the answer on the main thread; the hint text is
   * reset on grant, refusal or error, and a grant starts the reference audio of the current word.
   */
  private void requestRecordPermission() {
    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions.request(Manifest.permission.RECORD_AUDIO)
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) {
            addSubscrebe(disposable);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean granted) {
            if (hintText != null) {
              hintText.setText(getString(R.string.spoken_words_hint));
            }
            if (granted) {
              playWordVoice();
            } else {
              toast(getString(R.string.spoken_error_permission));
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            toast(getString(R.string.spoken_error_permission));
            if (hintText != null) {
              hintText.setText(getString(R.string.spoken_words_hint));
            }
          }
        });
  }

  @Override protected void onPause() {
    super.onPause();
    // Leaving the screen stops the recorder and any reference audio.
    stopPlayback();
  }

  /**
   * Stops both audio sources: the recorder, which also covers replays of the user's recording, and
   * whichever player the manager holds as current.
   */
  private void stopPlayback() {
    if (recorder != null) {
      recorder.stop();
    }
    AudioPlayer currentPlayer = AudioPlayerManager.getInstance().getCurrentPlayer();
    if (currentPlayer != null) {
      currentPlayer.stop();
    }
  }

  /**
   * Releases every managed player, detaches the presenter and drops the listeners and the
   * recorder, so no late callback reaches this activity.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
    AudioPlayerManager.getInstance().releaseAll();
    recorderView.clearProgressChangeListener();
    if (wordPlayer != null) {
      wordPlayer.setListener(null);
      wordPlayer = null;
    }
    recorderCallback = null;
    if (recorder != null) {
      recorder.stop();
      recorder = null;
    }
  }

  /**
   * Without a pending guide the permission request runs at once; otherwise it waits until the
   * guide's last step is dismissed.
   */
  private void showGuideIfNeeded() {
    if (!UserUtils.isWordsGuideNeeded()) {
      requestRecordPermission();
    } else {
      rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
      guideView = LayoutInflater.from(this).inflate(R.layout.spoken_words_guide, rootLayout, false);
      final TextView step1Text = (TextView) guideView.findViewById(R.id.tv_step1);
      final TextView step2Text = (TextView) guideView.findViewById(R.id.tv_step2);
      final TextView step3Text = (TextView) guideView.findViewById(R.id.tv_step3);
      final Button step3Button = (Button) guideView.findViewById(R.id.btn_right);
      final TextView step3RightText = (TextView) guideView.findViewById(R.id.tv_step3_right);
      final TextView step3WordsText = (TextView) guideView.findViewById(R.id.tv_step3_words);
      final TextView wordsText = (TextView) guideView.findViewById(R.id.tv_words);
      final TextView phoneticText = (TextView) guideView.findViewById(R.id.tv_phonetic);
      final ImageView step1Icon = (ImageView) guideView.findViewById(R.id.iv_step1);
      final ImageView leftIconGuide = (ImageView) guideView.findViewById(R.id.iv_left);
      final ImageView step2Icon = (ImageView) guideView.findViewById(R.id.iv_step2);
      final ImageView recorderIconGuide = (ImageView) guideView.findViewById(R.id.iv_recorder);
      final RecorderView recorderBgGuide = (RecorderView) guideView.findViewById(R.id.iv_recorder_bg);
      final ImageView step3Icon = (ImageView) guideView.findViewById(R.id.iv_step3);
      final ImageView step3Hand = (ImageView) guideView.findViewById(R.id.tv_step3_hand);
      final ImageView step3ArrowUp = (ImageView) guideView.findViewById(R.id.iv_step3_arrow_up);
      final ImageView step1Arrow = (ImageView) guideView.findViewById(R.id.iv_step1_arrow);
      final ImageView step2Arrow = (ImageView) guideView.findViewById(R.id.iv_step2_arrow);
      final ImageView step3ArrowDown = (ImageView) guideView.findViewById(R.id.iv_step3_arrow_down);
      final RelativeLayout wordsLayout = (RelativeLayout) guideView.findViewById(R.id.rl_words);
      // Guide mode is switched on in the current page's fragment while the overlay is shown.
      setFragmentGuide(true);
      guideView.setOnClickListener(new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this,v);
          if (guideView != null) {
            // Each tap on the overlay moves one step; the step is read from visibility, so step 2
            // is shown when both its text and step 3's icon are invisible.
            if (step2Text.getVisibility() == View.INVISIBLE && step3Icon.getVisibility() == View.INVISIBLE) {
              step1Text.setVisibility(View.INVISIBLE);
              step1Icon.setVisibility(View.INVISIBLE);
              leftIconGuide.setVisibility(View.INVISIBLE);
              step1Arrow.setVisibility(View.INVISIBLE);
              step2Text.setVisibility(View.VISIBLE);
              recorderIconGuide.setVisibility(View.VISIBLE);
              recorderBgGuide.setVisibility(View.VISIBLE);
              step2Icon.setVisibility(View.VISIBLE);
              step2Arrow.setVisibility(View.VISIBLE);
            } else if (step3Icon.getVisibility() == View.INVISIBLE) {
              step2Text.setVisibility(View.INVISIBLE);
              recorderIconGuide.setVisibility(View.INVISIBLE);
              recorderBgGuide.setVisibility(View.INVISIBLE);
              step2Icon.setVisibility(View.INVISIBLE);
              step2Arrow.setVisibility(View.INVISIBLE);
              SpannableString spanString = new SpannableString(getString(R.string.spoken_guide_word_phone));
              ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.green7));
              ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.red6));
              // Characters 2 and 3 of the guide text are colored green and characters 4 and 5 red.
              spanString.setSpan(span,2,4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              spanString.setSpan(span2,4,6,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              phoneticText.setText(spanString);
              step3Icon.setVisibility(View.VISIBLE);
              step3Text.setVisibility(View.VISIBLE);
              step3Button.setVisibility(View.VISIBLE);
              step3RightText.setVisibility(View.VISIBLE);
              step3WordsText.setVisibility(View.VISIBLE);
              step3Hand.setVisibility(View.VISIBLE);
              step3ArrowUp.setVisibility(View.VISIBLE);
              step3ArrowDown.setVisibility(View.VISIBLE);
              wordsLayout.setVisibility(View.VISIBLE);
            } else {
              // The last tap clears the guide flag so it is not shown again, removes the overlay,
              // ends guide mode and asks for the record permission.
              UserUtils.setWordsGuideNeeded(false);
              rootLayout.removeView(guideView);
              guideView = null;
              setFragmentGuide(false);
              requestRecordPermission();
            }
          }
        }
      });
      rootLayout.addView(guideView);
    }
  }

  /**
   * Asks for record and storage permission together; with RxPermissions a single true arrives only
   * when both are granted, and only then does the recorder start.
   */
  private void startRecorderWithPermission() {
    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions
        .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Observer<Boolean>() {
          @Override public void onSubscribe(Disposable d) {
            addSubscrebe(d);
          }

          @Override public void onNext(Boolean granted) {
            if (granted) {
              String path = AIEngineHelper.getRecorderPath();
              // The path comes from AIEngineHelper and the same recorderCallback receives the
              // recording events, including onStopped with the file path.
              recorder.start(path, 180, recorderCallback);
            } else {
              toast("录音权限未开启");
            }
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        });
  }
}
