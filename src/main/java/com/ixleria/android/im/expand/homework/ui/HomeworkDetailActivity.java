/*
 * Shows one homework item, either as the assignment (isMyWork false) or as the current user's own
 * submission (isMyWork true). The bean comes from the intent extras in own-work mode, or else from
 * the presenter, which replies through handleMessage; both paths end in updateUI. updateUI sets
 * the toolbar and buttons by homework status and calls renderTextDataSync, which splits the HTML
 * on an io thread and builds rich text views on the main thread. The buttons open
 * PublishHomeworkActivity or a second own-work instance of this activity, and their RESULT_OK
 * replies replace mWorkModel and redraw. Audio clicks go through the shared AudioPlayer, with
 * listeners tagged by view mode.
 */
package com.ixleria.android.im.expand.homework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.expand.AbsExpandPresenter;
import com.ixleria.android.im.expand.ExpandPresenterImpl;
import com.ixleria.android.im.expand.homework.FileOpenHelper;
import com.ixleria.android.im.expand.homework.audio.AudioPlayer;
import com.ixleria.android.im.expand.homework.audio.IPlayerListener;
import com.ixleria.android.im.expand.homework.model.HomeworkDetailResponse;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.xrichtext.AudioEntity;
import com.ixleria.xrichtext.FileEntity;
import com.ixleria.xrichtext.RichTextView;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeworkDetailActivity extends BaseActivity implements BaseView {
  private static final String TAG = "@@@ DetailActivity";
  /**
   * Request code for both PublishHomeworkActivity launches, from the modify button and the bottom
   * button; a RESULT_OK reply with it replaces mWorkModel in onActivityResult.
   */
  public static final int REQUEST_CODE_TO_PUBLISH = 7;
  /**
   * Request code for opening this activity again in own-work mode; onActivityResult handles it the
   * same way as REQUEST_CODE_TO_PUBLISH.
   */
  public static final int REQUEST_CODE_CHECK_SELF = 8;

  //未读
  public static final int STATUS_UNREAD = 1;
  //未完成
  public static final int STATUS_UNFINISHED = 2;
  //已读
  public static final int STATUS_READ = 3;
  //已完成未评价
  public static final int STATUS_FINISHED = 4;
  //已完成已评价
  public static final int STATUS_COMMENTED = 5;
  //删除
  public static final int STATUS_DELETED = 6;

  private RelativeLayout mContainerView;
  private View dividerView;
  private TextView mEmptyView;
  private TextView mToolbarTitle;
  private FrameLayout mToolbarModify;
  private FrameLayout mToolbarCancel;
  private TextView mWorkTitle;
  private TextView mWorkTimeDesc;
  private RichTextView mRichTextView;
  private TextView mBottomBtn;

  /**
   * Comment views come in two copies, the Float set paired with commentFloat and the Append set
   * paired with commentAppend; both get the same text, and the container made visible decides
   * which copy the user sees.
   */
  private TextView commentScoreFloat;
  private TextView commentScoreAppend;
  private TextView commentTimeFloat;
  private TextView commentTimeAppend;
  private TextView commentContentFloat;
  private TextView commentContentAppend;
  private TextView unfold;

  /**
   * Current homework bean, set from the intent, a presenter event or a child activity result;
   * updateUI, the click handlers and onBackPressed all read it. It stays null until one of these
   * supplies it.
   */
  private HomeworkDetailResponse.ObjBean.TeamHomeworkBean mWorkModel;
  private AbsExpandPresenter presenter;

  private String accid;
  private String tid;
  /**
   * Starts at 0, and initIntent passes it as the default, so a missing extra leaves 0.
   */
  private int homeworkID;
  /**
   * Chooses between the submission view and the assignment view, and also picks the tag used for
   * audio player listeners.
   */
  private boolean isMyWork;
  private static final String INTENT_KEY_HOMEWORK_DETAIL = "homework_detail";
  private static final String INTENT_KEY_IS_MY_WORK = "is_my_work";

  /**
   * Tags passed to AudioPlayer so the two view modes register their listeners apart; onDestroy
   * removes both.
   */
  private static final String FLAG_DETAIL_SELF = "_flag_detail_self";
  private static final String FLAG_DETAIL_TEACHER = "_flag_detail_teacher";
  private View commentFloat;
  private View commentAppend;
  /**
   * Collects the subscription of every render pass so onDestroy can dispose them all and stop
   * later callbacks from touching the views.
   */
  private final CompositeDisposable mRenderDisposables = new CompositeDisposable();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: initEvent attaches listeners to mRichTextView found by initView, and initData
    // may call updateUI at once, which needs both the intent fields and the views.
    initIntent();
    initView();
    initEvent();
    initData();
  }

  private void initData() {
    // Own-work mode with a bean in the extras renders at once without a fetch; every other case,
    // own-work without a bean included, asks the presenter, whose reply arrives in handleMessage.
    if (isMyWork && mWorkModel != null) {
      updateUI();
    } else {
      // The presenter is created only on this path, so it stays null otherwise, which is why
      // onDestroy checks it.
      presenter = new ExpandPresenterImpl();
      presenter.attachView(this);
      presenter.getHomeworkDetail(accid, tid, homeworkID);
    }
  }

  private void initIntent() {
    Intent intent = getIntent();
    // Without an intent every field keeps its default (null ids, homeworkID 0, isMyWork false), so
    // initData takes the presenter path.
    if (intent == null) return;
    accid = intent.getStringExtra("accid");
    tid = intent.getStringExtra("tid");
    homeworkID = intent.getIntExtra("home_work_id", homeworkID);
    isMyWork = intent.getBooleanExtra(INTENT_KEY_IS_MY_WORK, false);
    mWorkModel = (HomeworkDetailResponse.ObjBean.TeamHomeworkBean) intent.getSerializableExtra(INTENT_KEY_HOMEWORK_DETAIL);
  }

  private void initView() {
    dividerView = findViewById(R.id.v_title_divider);
    mEmptyView = (TextView) findViewById(R.id.tvEmptyTip);
    mContainerView = (RelativeLayout) findViewById(R.id.rl_content);
    mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    mToolbarCancel = (FrameLayout) findViewById(R.id.toolbar_cancel);
    mToolbarModify = (FrameLayout) findViewById(R.id.toolbar_modify);
    mWorkTitle = (TextView) findViewById(R.id.tv_title);
    mWorkTimeDesc = (TextView) findViewById(R.id.tv_submit_time);
    mBottomBtn = (TextView) findViewById(R.id.tv_bottom_btn);
    mRichTextView = (RichTextView) findViewById(R.id.tv_note_content);
    // The activity itself is the click listener here, for tv_unfold, and later in updateUI for
    // toolbar_modify and tv_bottom_btn; onClick dispatches on the view id.
    mToolbarCancel.setOnClickListener(this);

    commentFloat = findViewById(R.id.comment_float);
    commentAppend = findViewById(R.id.comment_btm_append);
    unfold = (TextView) findViewById(R.id.tv_unfold);
    unfold.setOnClickListener(this);
    commentScoreFloat = (TextView) findViewById(R.id.tv_comment_score);
    commentScoreAppend = (TextView) findViewById(R.id.tv_comment_score_append);
    commentTimeFloat = (TextView) findViewById(R.id.tv_comment_time);
    commentTimeAppend = (TextView) findViewById(R.id.tv_comment_time_append);
    commentContentFloat = (TextView) findViewById(R.id.tv_comment_content);
    commentContentAppend = (TextView) findViewById(R.id.tv_comment_content_append);
  }

  private void initEvent() {
    mRichTextView.setOnRtFileClickListener(new RichTextView.OnRtFileClickListener() {
      @Override
      public void onRtFileClick(FileEntity fileEntity, View view) {
        // File clicks are handed to the FileOpenHelper singleton together with the team id tid.
        FileOpenHelper.getInstance().onFileClick(fileEntity, tid);
      }
    });

    mRichTextView.setOnRtImageClickListener(new RichTextView.OnRtImageClickListener() {
      @Override
      public void onRtImageClick(String path) {
        // Opens the image browser over every image path in the rich text, starting at the position
        // of the clicked path in that same list.
        NetworkUtils.openImageBrowser(getContext(), mRichTextView.getImagePaths(),
                mRichTextView.getImagePaths().indexOf(path));
      }
    });

    mRichTextView.setOnRtAudioClickListener(new RichTextView.OnRtAudioClickListener() {
      @Override
      public void onRtAudioClick(AudioEntity audioEntity, View view) {
        // Own-work and assignment views tag their listeners differently, so a nested own-work
        // instance and its parent keep separate listeners in the shared player.
        if (isMyWork){
          onAudioViewClick(audioEntity, view, FLAG_DETAIL_SELF);
        }else{
          onAudioViewClick(audioEntity, view, FLAG_DETAIL_TEACHER);
        }
      }
    });
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void toast(String msg) {
    BaseApplication.toast(msg);
  }

  @Override
  public void handleMessage(MessageEvent2 event) {
    // 60016 carries the fetched bean in event.obj and renders it; 60017 shows a toast and closes
    // the activity. Any other code is ignored.
    switch (event.what) {
      case 60016:
        mWorkModel = (HomeworkDetailResponse.ObjBean.TeamHomeworkBean) event.obj;
        updateUI();
        break;
      case 60017:
        toast("获取详情失败");
        finish();
        break;
    }
  }

  private void updateUI() {
    // Reads mWorkModel without a null check, so every caller must set it first.
    mWorkTitle.setText(mWorkModel.getHomeworkTitle());
    if (isMyWork) {
      mToolbarTitle.setText(getString(R.string.homework_mine));
      // At status 5 the modify button is hidden; for any other status it is shown and opens
      // PublishHomeworkActivity through onModifyBtnClick.
      if (mWorkModel.getHomeworkStatus() == STATUS_COMMENTED) {
        mToolbarModify.setVisibility(View.GONE);
      } else {
        mToolbarModify.setVisibility(View.VISIBLE);
        mToolbarModify.setOnClickListener(this);
      }
      mWorkTimeDesc.setText(getString(R.string.homework_detail_submit_desc, mWorkModel.getSubmitTime()));

      // Own-work mode renders the submitted content, while the assignment branch below renders the
      // homework content.
      renderTextDataSync(mWorkModel.getSubmitContent(), mRichTextView);

    } else {
      mToolbarTitle.setText(getString(R.string.homework_detail));
      dividerView.setVisibility(View.GONE);
      // A deleted assignment (status 6) hides the whole content container and shows only the empty
      // tip, and nothing is rendered.
      if (mWorkModel.getHomeworkStatus() == STATUS_DELETED) {
        mContainerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
      } else {
        mWorkTimeDesc.setText(getString(R.string.homework_detail_time_desc,
                mWorkModel.getUpdateTime(),
                mWorkModel.getCreateUser()));
        // The bottom button appears only when a submission is needed. Its label follows the
        // status, e.g. status 4 gets the check-mine text; for statuses outside 1 to 5 the label is
        // left as it was. onBottomBtnClick branches on the same values.
        if (mWorkModel.isNeedSubmit()) {
          mBottomBtn.setVisibility(View.VISIBLE);
          mBottomBtn.setOnClickListener(this);
          switch (mWorkModel.getHomeworkStatus()) {
            case STATUS_UNREAD:
            case STATUS_UNFINISHED:
            case STATUS_READ:
              mBottomBtn.setText(getString(R.string.homework_do));
              break;
            case STATUS_FINISHED:
              mBottomBtn.setText(getString(R.string.homework_check_mine));
              break;
            case STATUS_COMMENTED:
              mBottomBtn.setText(getString(R.string.homework_check_comment));
              break;
          }
        }
        renderTextDataSync(mWorkModel.getHomeworkContent(), mRichTextView);
      }
    }
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_homework_detail;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.toolbar_cancel:
        onBackPressed();
        break;
      case R.id.toolbar_modify:
        onModifyBtnClick();
        break;
      case R.id.tv_bottom_btn:
        onBottomBtnClick();
        break;
      // Unfold hides the floating comment box and shows the appended one instead.
      case R.id.tv_unfold:
        commentFloat.setVisibility(View.GONE);
        commentAppend.setVisibility(View.VISIBLE);
        break;
    }
  }

  private void onModifyBtnClick() {
    // The second argument is 1 here and 0 from onBottomBtnClick; both launches share
    // REQUEST_CODE_TO_PUBLISH, so onActivityResult treats their replies alike.
    PublishHomeworkActivity.startForResult((Activity) getContext(), 1, homeworkID, accid, tid, mWorkModel, REQUEST_CODE_TO_PUBLISH);
  }

  private void onBottomBtnClick() {
    // Statuses 1 to 3 open the publish screen; 4 and 5 open this activity again in own-work mode
    // with the current bean, so it renders from the extras without a fetch. Any other status does
    // nothing.
    switch (mWorkModel.getHomeworkStatus()) {
      default:
        break;
      case STATUS_UNREAD:
      case STATUS_UNFINISHED:
      case STATUS_READ:
        PublishHomeworkActivity.startForResult((Activity) getContext(), 0, homeworkID, accid, tid, mWorkModel, REQUEST_CODE_TO_PUBLISH);
        break;
      case STATUS_FINISHED:
      case STATUS_COMMENTED:
        Intent intent = new Intent(getContext(), HomeworkDetailActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("tid", tid);
        intent.putExtra("home_work_id", homeworkID);
        intent.putExtra(INTENT_KEY_HOMEWORK_DETAIL, mWorkModel);
        intent.putExtra(INTENT_KEY_IS_MY_WORK, true);
        startActivityForResult(intent, REQUEST_CODE_CHECK_SELF);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // The status and bean go back as the result so the caller gets the latest state; while no bean
    // is loaded, no result is set.
    if (mWorkModel != null) {
      Intent intent = new Intent();
      intent.putExtra("home_work_status", mWorkModel.getHomeworkStatus());
      intent.putExtra("home_work_detail", mWorkModel);
      setResult(RESULT_OK, intent);
      finish();
    }
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 500 ms after resuming, every file path that FileOpenHelper reports as downloaded is marked
    // downloaded in the rich text, so file views reflect downloads finished since they were built.
    mRichTextView.postDelayed(new Runnable() {
      @Override
      public void run() {
        for (String path : mRichTextView.getFilePaths()) {
          if (FileOpenHelper.getInstance().isFileDownloaded(path)) {
            mRichTextView.setFileDownloaded(path);
          }
        }
      }
    }, 500);
  }

  /**
   * Splits htmlStr into tag chunks on an io thread and appends one view per chunk on the main
   * thread, in emission order, each at tv.getLastIndex(). The view type comes from substring tests
   * in this order: img with src, audio with src, a paragraph, then div with data-src; a chunk
   * matching none is dropped.
   */
  private void renderTextDataSync(final String htmlStr, final RichTextView tv) {
    // Old child views are cleared only when there is new content, so an empty string leaves the
    // previous layout in place.
    if (!TextUtils.isEmpty(htmlStr)) {
      tv.clearAllLayout();
    }
    // The loader is hidden again in onError or onComplete.
    showLoading();
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(ObservableEmitter<String> e) throws Exception {
        List<String> li = StringUtil.cutStringByTag(htmlStr);
        for (String s : li) {
          e.onNext(s);
        }
        e.onComplete();
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
              @Override
              public void onSubscribe(Disposable disposable) {
                // Registering here lets onDestroy cancel a render that is still running.
                mRenderDisposables.add(disposable);
              }

              @Override
              public void onNext(String s) {
                // Because of this order, a chunk holding both an img tag with src and a paragraph
                // tag becomes an image view.
                if (s.contains("<img") && s.contains("src=")) {
                  String img = StringUtil.getImgSrc(s);
                  tv.addImageViewAtIndex(tv.getLastIndex(), img);
                } else if (s.contains("<audio") && s.contains("src=")) {
                  String audio = StringUtil.getAudioSrc(s);
                  long audio_dur = StringUtil.getAudioDuration(s);
                  AudioEntity ae = new AudioEntity(audio, audio_dur);
                  ae.setExt(StringUtil.getAudioExt(s));
                  tv.addAudioViewAtIndex(tv.getLastIndex(), ae);
                } else if (s.contains("<p>")) {
                  String txt = StringUtil.getTxtSrc(s);
                  tv.addTextViewAtIndex(tv.getLastIndex(), txt);
                } else if (s.contains("<div") && s.contains("data-src=")) {
                  FileEntity fileEntity = new FileEntity();
                  fileEntity.setName(StringUtil.getFileName(s));
                  fileEntity.setUrl(StringUtil.getFileSrc(s));
                  fileEntity.setExt(StringUtil.getFileExt(s));
                  fileEntity.setSize(StringUtil.getFileSize(s));
                  // The download check sets the file view's starting state; onResume refreshes it
                  // later.
                  boolean isDownloaded = FileOpenHelper.getInstance().isFileDownloaded(fileEntity.getUrl());
                  tv.addFileViewAtIndex(tv.getLastIndex(), fileEntity, isDownloaded);
                }
              }

              @Override
              public void onError(Throwable e) {
                // On failure only the loader is hidden; views already added stay, and no comment
                // box is placed.
                hideLoading();
              }

              @Override
              public void onComplete() {
                // wait for layout so the content height is known before placing the comment
                mRichTextView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    // Comment boxes appear only in own-work mode at status 5. A first rich text
                    // child taller than 190 dp gets the floating box, otherwise the appended one;
                    // e.g. a 250 dp child shows commentFloat. Both copies are filled so tv_unfold
                    // can switch to the appended copy.
                    if (isMyWork && mWorkModel.getHomeworkStatus() == STATUS_COMMENTED) {
                      if (mRichTextView.getChildAt(0).getHeight() > NetworkUtils.dp2px(getContext(), 190)) {
                        commentFloat.setVisibility(View.VISIBLE);
                      } else {
                        commentAppend.setVisibility(View.VISIBLE);
                      }
                      // A score of 0 or less leaves both score views untouched.
                      if (mWorkModel.getCommentScore() > 0) {
                        commentScoreFloat.setVisibility(View.VISIBLE);
                        commentScoreAppend.setVisibility(View.VISIBLE);
                        commentScoreFloat.setText(getString(R.string.homework_comment_score, mWorkModel.getCommentScore()));
                        commentScoreAppend.setText(getString(R.string.homework_comment_score, mWorkModel.getCommentScore()));
                      }
                      commentTimeFloat.setText(mWorkModel.getCommentTime());
                      commentTimeAppend.setText(mWorkModel.getCommentTime());
                      commentContentFloat.setText(mWorkModel.getCommentContent());
                      // ScrollingMovementMethod lets the floating copy scroll its text inside its
                      // own view.
                      commentContentFloat.setMovementMethod(ScrollingMovementMethod.getInstance());
                      commentContentAppend.setText(mWorkModel.getCommentContent());
                    }
                  }
                },100);

                // The loader is hidden right away, before the delayed 100 ms comment placement
                // runs.
                hideLoading();
              }
            });
  }


  /**
   * Starts without a bean and with isMyWork false, so the activity fetches and shows the
   * assignment view; no result is delivered back.
   */
  public static void start(Context context, String accid, String tid, int homeworkID) {
    Intent intent = new Intent(context, HomeworkDetailActivity.class);
    intent.putExtra("accid", accid);
    intent.putExtra("tid", tid);
    intent.putExtra("home_work_id", homeworkID);
    context.startActivity(intent);
  }



  /**
   * Same extras as start, but the bean and status from onBackPressed come back to the given
   * activity under requestCode.
   */
  public static void startForResult(Activity activity, String accid, String tid, int homeworkID, int requestCode) {
    Intent intent = new Intent(activity, HomeworkDetailActivity.class);
    intent.putExtra("accid", accid);
    intent.putExtra("tid", tid);
    intent.putExtra("home_work_id", homeworkID);
    activity.startActivityForResult(intent, requestCode);
  }

    /**
     * Fragment variant; the result is delivered to the fragment under requestCode.
     */
    public static void startForResult(Fragment fragment, String accid, String tid, int homeworkID, int position, int requestCode) {
    Intent intent = new Intent(fragment.getActivity(), HomeworkDetailActivity.class);
    intent.putExtra("accid", accid);
    intent.putExtra("tid", tid);
    intent.putExtra("position",position);
    intent.putExtra("home_work_id", homeworkID);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Playback on the shared player is paused whenever the activity stops.
    AudioPlayer.getInstance().pausePlay();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing stops pending render callbacks from reaching views after destruction.
    mRenderDisposables.dispose();
    if (presenter != null) {
      presenter.detachView();
      presenter = null;
    }
    // Removes the listeners registered under both view-mode tags on the singleton player.
    AudioPlayer.getInstance().removeIPlayerListener(FLAG_DETAIL_SELF);
    AudioPlayer.getInstance().removeIPlayerListener(FLAG_DETAIL_TEACHER);
  }

  private void onAudioViewClick(final AudioEntity audioEntity, View view, String flag) {
    // Without network only a toast is shown and nothing is played.
    if (!NetworkUtils.isNetworkAvailable()) {
      toast(getString(R.string.no_network_later));
    } else {
      // These views belong to the clicked audio item, and the new listener below captures them.
      final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_audio);
      final ImageView btn = (ImageView) view.findViewById(R.id.iv_audio_play);
      final FrameLayout flPreparing = (FrameLayout) view.findViewById(R.id.fl_audio_preparing);
      // A listener stored in the player under url plus flag is reused; otherwise a new one bound
      // to this item's views is built, and either way it goes to startPlay with the flag.
      IPlayerListener listener = AudioPlayer.getInstance().getIPlayerListener(audioEntity.getUrl() + flag);
      if (listener == null) {
      listener = new IPlayerListener() {

        @Override
        public void onPrepared(String source) {
          // Preparing hides the play button behind the preparing frame, and prepared swaps them
          // back.
          btn.setVisibility(View.VISIBLE);
          flPreparing.setVisibility(View.GONE);
        }

        @Override
        public void onComplete(String source) {
          // Completion, errors and pause all reset the button to the play image; completion and
          // errors also reset progress to 0.
          if (btn != null) {
            btn.setBackgroundResource(R.drawable.audio_play);
          }
          if (pb != null) {
            pb.setProgress(0);
          }
        }

        @Override
        public void onError(String source, int what, int extra) {
          if (btn != null) {
            btn.setBackgroundResource(R.drawable.audio_play);
          }
          if (pb != null) {
            pb.setProgress(0);
          }
        }

        @Override
        public void onPlay(String source) {
          if (btn != null) {
            btn.setBackgroundResource(R.drawable.audio_pause);
          }
        }

        @Override
        public void onStopped(String source) {

        }

        @Override
        public void onPause(String source) {
          if (btn != null) {
            btn.setBackgroundResource(R.drawable.audio_play);
          }
        }

        @Override
        public void onProgress(int percent) {
          // Percent goes straight to the item's progress bar.
          if (pb != null) {
            pb.setProgress(percent);
          }
        }

        @Override
        public void onPreparing(String source) {
          btn.setVisibility(View.GONE);
          flPreparing.setVisibility(View.VISIBLE);
        }
      };
      }
      AudioPlayer.getInstance().startPlay(audioEntity, listener,flag);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Both child screens return the updated bean under home_work_detail; it replaces mWorkModel
      // and updateUI redraws the page, rendering the rich text again.
      if (requestCode == REQUEST_CODE_TO_PUBLISH || requestCode == REQUEST_CODE_CHECK_SELF) {
        mWorkModel = (HomeworkDetailResponse.ObjBean.TeamHomeworkBean) data.getSerializableExtra("home_work_detail");
        updateUI();
      }
    }
  }
}
