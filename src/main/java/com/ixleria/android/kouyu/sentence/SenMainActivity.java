/*
 * Lists a lesson's keywords and sentences in an expandable list and plays each item's audio on
 * tap. onCreate reads lessonId, orderNo and product_id from the intent, then has the presenter
 * load the lesson detail, which comes back through handleMessage. handleMessage fills group 0 with
 * keywords and group 1 with sentences. A child tap marks that child as playing and prepares its
 * URL on a background executor. The MediaPlayer callbacks (prepared, completion, error) start
 * playback or clear the playing state. The start button forwards the sentences and intent values
 * to SenPracticeActivity, and an RxBus message with what 1014 closes this screen.
 */
package com.ixleria.android.kouyu.sentence;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.player.AudioPlayer2;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.AsyncExecutor;
import com.ixleria.android.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;

public class SenMainActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
        , ExpandableListView.OnChildClickListener, BaseView {

    private LinearLayout errorLayout;
    private ExpandableListView expandList;
    private Button startButton;
    private SentenceAdapter listAdapter;
    private SentenceDetailPresenter presenter;
    private AudioPlayer2 voicePlayer;
    private String orderNo;

    private int lessonId;
    private long productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be read before loadData, which requests by lessonId, and initViews must
        // run first because it creates listAdapter, which later callbacks use without a null
        // check.
        readIntent();
        initViews();
        loadData();
        initPlayer();
        subscribeMessages();
    }

    private void subscribeMessages() {
        try {
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // Hands each subscription's disposable to the base activity through
                            // addSubscrebe.
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message message) {
                            switch (message.what) {
                                // Only what 1014 is acted on, by finishing the activity; every
                                // other message is ignored.
                                case 1014:
                                    finish();
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback and clears the playing flags, so no item still shows as playing on
        // return.
        if (voicePlayer != null) {
            voicePlayer.resetPlayer(false);
        }
        listAdapter.clearPlayingState();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        if (presenter != null) {
            // The presenter is detached and dropped so it no longer reports back to this activity.
            presenter.detachView();
            presenter = null;
        }
    }

    private void initPlayer() {
        // The activity itself serves as the buffering, completion, error and prepared listener for
        // the player.
        voicePlayer = new AudioPlayer2(this, this, this, this);
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras at all, orderNo stays null and lessonId and productId stay 0; with
            // extras but no "orderNo" key, it becomes an empty string.
            orderNo = bundle.getString("orderNo", "");
            productId = bundle.getLong("product_id");
            lessonId = bundle.getInt("lessonId");
        }

    }

    private void loadData() {
        // The presenter is created once, so the reload button reuses it for each request.
        if (presenter == null) {
            presenter = new SentenceDetailPresenter();
            presenter.attachView(this);
        }
        presenter.loadDetail(lessonId, new HashMap<>());
    }

    private void initViews() {
        getCommonPperation().setTitle("学习内容");
        errorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        // Both buttons use the activity as their click listener, and onClick tells them apart by
        // id.
        findViewById(R.id.btn_reload).setOnClickListener(this);
        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        listAdapter = new SentenceAdapter();
        expandList.setAdapter(listAdapter);
        expandList.setOnChildClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sen_main;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            Bundle bundle = new Bundle();
            // The adapter's sentence list is cast to Serializable to pass it in the bundle.
            bundle.putSerializable("sentences", (Serializable) listAdapter.getSentences());
            bundle.putString("orderNo", orderNo);
            bundle.putLong("product_id", productId);
            bundle.putInt("lessonId", lessonId);
            getCommonPperation().openActivity(SenPracticeActivity.class, bundle);

        } else if (v.getId() == R.id.btn_reload) {
            loadData();
        }

    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        // Clearing first leaves at most one child marked as playing after this tap.
        listAdapter.clearPlayingState();
        // When offline, the tap is consumed after a toast and a redraw that shows the cleared
        // state.
        if (!NetworkUtils.isNetworkAvailable()) {
            toast("网络连接失败，请稍后重试");
            listAdapter.notifyDataSetChanged();
            return true;
        }
        // Group 0 holds keywords and group 1 sentences, matching the indexes handleMessage passes
        // to setGroupItems.
        if (groupPosition == 0) {
            final SenDetailResponse.ObjBean.KeywordsBean keyword = (SenDetailResponse.ObjBean.KeywordsBean) listAdapter.getChild(groupPosition, childPosition);
            listAdapter.setChildPlaying(groupPosition, childPosition);
            // Preparation runs off the main thread, and playback begins in onPrepared once the
            // player is ready.
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    voicePlayer.prepareUrl(keyword.getWord().getWordVoiceUrl());
                }
            });

        }
        if (groupPosition == 1) {
            final SenDetailResponse.ObjBean.SentencesBean sentence = (SenDetailResponse.ObjBean.SentencesBean) listAdapter.getChild(groupPosition, childPosition);
            listAdapter.setChildPlaying(groupPosition, childPosition);
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    voicePlayer.prepareUrl(sentence.getSentenceVoiceUrl());
                }
            });
        }
        listAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void handleMessage(MessageEvent2 event) {
        switch (event.what) {
            // Event 10023 carries a SenDetailResponse. It shows the list and start button, and a
            // null keyword or sentence list leaves that group as it was.
            case 10023: {
                errorLayout.setVisibility(View.GONE);
                expandList.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                SenDetailResponse response = (SenDetailResponse) event.obj;

                if (response.getObj().getKeywords() != null) {
                    listAdapter.setGroupItems(response.getObj().getKeywords(), 0);
                }
                if (response.getObj().getSentences() != null) {
                    listAdapter.setGroupItems(response.getObj().getSentences(), 1);
                }
                listAdapter.notifyDataSetChanged();
                expandAllGroups();
                break;
            }
            // Event 100231 swaps the list and start button for the error layout, whose reload
            // button calls loadData again.
            case 100231: {
                errorLayout.setVisibility(View.VISIBLE);
                expandList.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                break;
            }

            default:
        }

    }

    private void expandAllGroups() {
        // Expands each index below the list's getCount() value.
        int groupCount = expandList.getCount();
        for (int i = 0; i < groupCount; i++)
            expandList.expandGroup(i);
        // Returning true consumes group clicks, so groups can't be collapsed after they are
        // expanded.
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("=T=SenMainActivity", "onBufferingUpdate: " + percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("=T=SenMainActivity", "onCompletion: ");
        // When playback ends, the flags are cleared so the speaker icon stops.
        listAdapter.clearPlayingState();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("=T=SenMainActivity", "onPrepared: ");
        // Playback starts as soon as preparation completes, then the loading indicator is hidden.
        mp.start();
        hideLoading();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("=T=SenMainActivity", "onError: " + what + "  " + extra);
        // The toast and adapter updates run on the UI thread because they touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("啊哦 出错了，试试下一题！");
                hideLoading();
                listAdapter.clearPlayingState();
                listAdapter.notifyDataSetChanged();
            }
        });

        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // afterwards.
        return true;
    }


}
