/*
 * Hosts a video player screen: it builds a MediaUi as the whole content view, applies the stored
 * playback speed, and registers network and phone-state receivers. It also starts a background
 * ping and opens a ProxySocket when a proxy host and port are stored. Speed and site choices are
 * written to UserUtils preferences and applied to the running player. Online playback is gated on
 * network type before each start. Player callbacks (prepare, info, completion, error) are turned
 * into seeks, statistics, progress saves and UI error prompts. Subclasses supply loading, site
 * fetching, progress saving and error reporting through the abstract methods, and must set
 * mCurVideo before play() is called.
 */
package com.ixleria.android.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.UpDateTimeOutVideoService;
import com.ixleria.android.callback.LayerCourseListener;
import com.ixleria.android.course.sharevideo.ShareVideoUtil;
import com.ixleria.android.dayi.AskQuestionActivity;
import com.ixleria.android.mvp.MessageEvent2;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.uikit.common.util.sys.NetworkUtil;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.contract.PlayerCallback;
import com.ixleria.android.player.model.PingInfo;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.player.model.Speed;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.ui.ChangeSitePopWindow;
import com.ixleria.android.player.ui.MediaUi;
import com.ixleria.android.player.ui.PlayerView;
import com.ixleria.android.player.ui.adapter.SiteAdapter;
import com.ixleria.android.player.ui.adapter.SpeedAdapter;
import com.ixleria.android.player.ui.adapter.VideoListSelector;
import com.ixleria.android.player.ui.common.ErrorEvent;
import com.ixleria.android.player.ui.listener.AskListener;
import com.ixleria.android.player.ui.listener.LearnViewListener;
import com.ixleria.android.player.ui.listener.MediaUiListener;
import com.ixleria.android.socket.ProxySocket;
import com.ixleria.android.socket.VideoStatisticType;
import com.ixleria.android.socket.model.PlayInfo;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ui.LoadingDialog;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.DeviceUtils;
import com.ixleria.android.utils.FileUtils;
import com.ixleria.android.utils.LogUtils;
import com.ixleria.android.utils.NetworkUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.UserSession;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.stats.StatsTracker;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.ixleria.mediaplayer.IMediaPlayer;

/**
 * Implements every listener and view contract itself, so it can pass this to MediaUi, the
 * receivers and ChangeSitePopWindow.
 */
public abstract class AbsPlayerActivity extends AppCompatActivity implements ConnectivityReceiver
  .NetworkChangeListener, PhoneStateReceiver.PhoneStateListener, PlayerCallback, AskListener,
  MediaUiListener, LearnViewListener, PlayerView {
  /**
   * An hlsType equal to this value selects the CDN site preferences; any other value, including 0
   * when there is no video, selects the FMS ones.
   */
  public static final int HLS_TYPE_2 = 2;
  /**
   * Position that mPrepared seeks to. It is filled from saved history, from pauseVideo and from
   * onPause; 0 or a value at or past the duration means start from the beginning.
   */
  public int mLastPos;
  protected Video mCurVideo;
  protected MediaUi mMediaUi;
  protected long mAvailableSize;
  protected io.reactivex.disposables.CompositeDisposable mComDisposable;
  protected NormalDialog netPromptDialog;
  /**
   * Set while either mobile-network dialog is open, so a second one is not stacked on top of it.
   */
  protected boolean mIsDialogShowing = false;
  protected boolean showSharePacket = true;
  /**
   * Read in onCreate, where a value above 0 registers this activity as the ask listener; also
   * returned by onGetAskTeacherType.
   */
  protected int showAskIcon = 1;
  /**
   * One-shot allowance set when the user confirms mobile playback; mPrepared moves it into
   * currentAll3G4G and then clears it.
   */
  protected boolean isAllow3G4G = false;
  /**
   * Read once at construction and cleared when the device switches to wifi.
   */
  protected boolean isLianTongFree = UserUtils.isLianTongFreeUser();
  protected boolean currentAll3G4G = false;
  /**
   * While false, onResume resumes playback and then flips it to true; switchPlayState is the only
   * other writer.
   */
  protected boolean preActivityPauseState = false;
  /**
   * Becomes true when an error message carries 9708; after that, mError and onPause stop saving
   * progress.
   */
  protected boolean mSidInvalid;
  protected LayerCourseListener mOnLayerCourseListener;
  protected String productName;
  private List<Speed> mSpeedList = new ArrayList<>();
  private Speed mCurSpeed;
  private SiteList mSiteList;
  private ConnectivityReceiver mConnReceiver;
  private PhoneStateReceiver mPhoneStateReceiver;
  private RelativeLayout mContainer;
  private View mAskInputView;
  private PingInfo mDelayInfo;
  private ProxySocket proxySocket;
  /**
   * Holds a start timestamp after info code -4 and the elapsed time after -5; requestSocket sends
   * the current value.
   */
  private long bufferTime = 0;
  private LoadingDialog mLoadingDialog;
  private Toast mToast;
  private VideoProcessUploader mProcessDataSource;

  /**
   * MediaUi must exist and be the content view before setSpeed runs, because setSpeed writes into
   * it. The receivers registered here are unregistered in onDestroy.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mMediaUi = new MediaUi.MediaUiBuilder().setActivity(this)
      .setPlayerView(this)
      .setLearnViewListener(this)
      .setMediaUiListener(null)
      .setAskListener(showAskIcon > 0 ? this : null)
      .setHalfScreen(enableHalfScreen())
      .setUiMode(UserUtils.getUiMode())
      .build();
    setContentView(mMediaUi.getRootView());
    initSpeedList();
    setSpeed();
    mConnReceiver = new ConnectivityReceiver(this);
    mConnReceiver.setListener(this);
    mConnReceiver.register(this);
    mPhoneStateReceiver = new PhoneStateReceiver();
    mPhoneStateReceiver.setListener(this);
    mPhoneStateReceiver.register(this);
    initPingInfo();
    connectSocket();
  }

  /**
   * Created lazily from the stored speed preference, so the first call reflects the last speed the
   * user picked.
   */
  @Override public Speed getCurrentSpeed() {
    if (mCurSpeed == null) {
      mCurSpeed = new Speed(UserUtils.getPlaybackSpeed());
    }
    return mCurSpeed;
  }

  @Override public List<Speed> getSpeedList() {
    return mSpeedList;
  }

  @Override public SpeedAdapter.SpeedSelectListener getSpeedSelectListener() {
    return onSpeedSelectListener;
  }

  /**
   * Fills six fixed steps from 0.8 to 2. It is called once from onCreate; a second call would
   * duplicate every entry.
   */
  private void initSpeedList() {
    mSpeedList.add(new Speed(0.8f));
    mSpeedList.add(new Speed(1.0f));
    mSpeedList.add(new Speed(1.2f));
    mSpeedList.add(new Speed(1.5f));
    mSpeedList.add(new Speed(1.8f));
    mSpeedList.add(new Speed(2f));
  }

  /**
   * Persists the choice so the next screen starts at this speed, records it for statistics, then
   * pushes it to the UI.
   */
  private SpeedAdapter.SpeedSelectListener onSpeedSelectListener = new SpeedAdapter.SpeedSelectListener() {
    @Override public void onSpeedSelected(Speed speed) {
      mCurSpeed = speed;
      UserUtils.setPlaybackSpeed(speed.getSpeed());
      StatsTracker.track("video_speed_value", mCurSpeed.getSpeed());
      setSpeed();
    }
  };

  private void setSpeed() {
    mMediaUi.setSpeed(getCurrentSpeed().getSpeed());
  }

  /**
   * Builds a new Site on each call from stored preferences. For example, a video with hlsType 2
   * gets the CDN name and site, while hlsType 1 gets the FMS pair.
   */
  @Override public Site getCurrentSite() {
    return new Site(getHlsType() == HLS_TYPE_2 ? UserUtils.getCdnName() : UserUtils.getFmsName(),
      getHlsType() == HLS_TYPE_2 ? UserUtils.getCdnSite() : UserUtils.getFmsSite());
  }

  /**
   * Returns null for offline playback (a url not starting with http); otherwise the stored CDN or
   * FMS default, chosen by hlsType.
   */
  public String getDefaultSite() {
    return isPlayOnline() ? getHlsType() == HLS_TYPE_2 ? UserUtils.getCdnDefault() : UserUtils.getFmsDefault() : null;
  }

  /**
   * Calls the subclass getSite() first, then reads mSiteList. While nothing has arrived through
   * getSiteSuccess, it returns a single placeholder entry whose site string is empty.
   */
  @Override public List<Site> getSiteList() {
    getSite();
    List<Site> ret;
    if (mSiteList == null) {
      ret = new ArrayList<>();
      ret.add(new Site("默认", ""));
    } else if (getHlsType() == HLS_TYPE_2) {
      ret = mSiteList.getObj().getCdnList();
    } else {
      ret = mSiteList.getObj().getFmsList();
    }
    return ret;
  }

  @Override public SiteAdapter.SiteSelectListener getSiteSelectListener() {
    return onSiteSelectListener;
  }

  /**
   * Writes the pick into the CDN or FMS preferences based on the current video's hlsType. It then
   * saves progress as unfinished and replays with the new site.
   */
  private SiteAdapter.SiteSelectListener onSiteSelectListener = new SiteAdapter.SiteSelectListener() {
    @Override public void onSiteSelected(Site site) {
      if (getHlsType() == HLS_TYPE_2) {
        UserUtils.setCdnName(site.getName());
        UserUtils.setCdnSite(site.getSite());
      } else {
        UserUtils.setFmsName(site.getName());
        UserUtils.setFmsSite(site.getSite());
      }
      mMediaUi.refreshSite();
      saveProgress(false);
      playCurrentTypeVideo();
      StatsTracker.track("video_site_change");
    }
  };

  @Override public void uploadVideoProcessSuccess() {

  }

  /**
   * Caches the whole list and stores the default and offline values for both site families,
   * whatever the current video's type.
   */
  @Override public void getSiteSuccess(SiteList result) {
    this.mSiteList = result;
    mMediaUi.setSiteList(getHlsType() == HLS_TYPE_2 ? mSiteList.getObj().getCdnList() : mSiteList.getObj()
      .getFmsList());
    UserUtils.setCdnDefault(result.getObj().getCdnDefault());
    UserUtils.setFmsDefault(result.getObj().getFmsDefault());
    UserUtils.setCdnOffline(result.getObj().getCdnOffline());
    UserUtils.setFmsOffline(result.getObj().getFmsOffline());
  }

  @Override public void getSiteError() {

  }

  private void setOnlineMode() {
    mMediaUi.setOnline(isPlayOnline());
  }

  /**
   * Requires a current video and canPlay(false), which ignores currentAll3G4G; otherwise the logo
   * is shown. A first open shows the learn view and plays through playVideo on confirm. A
   * preparing video shows the preloading screen. A video with a url starts playing. A video with
   * no url shows the learn view, whose confirm calls autoPlay(true, false).
   */
  protected void play(final boolean autoPlay) {
    if (mCurVideo != null && canPlay(false)) {
      if (mCurVideo.isFirstOpen) {
        showLearnView(mCurVideo.name, mCurVideo.isNotSupport, new LearnViewListener.LearnViewAction() {
          @Override public void onConfirm() {
            playVideo(mCurVideo);
          }
        });
      } else if (mCurVideo.isPrepare) {
        showVideoPreLoading(mCurVideo.name);
      } else if (!TextUtils.isEmpty(mCurVideo.url)) {
        StatsTracker.track("video_open");
        StatsTracker.track("video_courseid", mCurVideo.courseId);
        StatsTracker.track("video_knowledgeid", mCurVideo.cwCode);
        StatsTracker.track("video_id", mCurVideo.videoId);
        StatsTracker.track("video_url", mCurVideo.kurl);
        StatsTracker.track("video_host_name", getDefaultSite());
        StatsTracker.track("video_offline", !isPlayOnline());
        StatsTracker.track("video_connect_start");
        // Pauses any running playback before the new source replaces it.
        if (isPlaying()) {
          mMediaUi.getPlayer().pause();
        }
        // Each video gets its own cache directory, named by its videoId.
        mMediaUi.setCachePath(PlayerManager.getCacheRoot() + "/" + mCurVideo.videoId);
        mMediaUi.startPlay(Uri.parse(mCurVideo.url), UserUtils.getProductToken(mCurVideo.productId), isPlayOnline(),
          PlayUrlBuilder.parseTimeParam(mCurVideo.url), mCurVideo.name, autoPlay);
        mMediaUi.getPlayer().setSpeed(getCurrentSpeed().getSpeed());
        setOnlineMode();
        // Runs after startPlay so that mLastPos holds this video's saved position when mPrepared
        // seeks.
        getHistoryPosition();
      } else {
        showLearnView(mCurVideo.name, mCurVideo.isNotSupport, new LearnViewListener.LearnViewAction() {
          @Override public void onConfirm() {
            autoPlay(true, false);
          }
        });
      }
    } else {
      showPlayLogo();
    }
  }

  public abstract void autoPlay(boolean resume, boolean rePlay);

  public abstract void getSite();

  /**
   * Stores the flag that decides whether the next onResume restarts playback.
   */
  @Override public void switchPlayState(boolean state) {
    preActivityPauseState = state;
  }

  public abstract boolean enableHalfScreen();

  public abstract void collectFeedBack(IMediaPlayer mp, int statusCode, String message);

  @Override public boolean canPlay() {
    return canPlay(true);
  }

  /**
   * Offline playback always passes. Online playback with no network shows a toast and fails. On
   * mobile data, playback fails and the dialog opens unless one of these holds: the user is
   * isLianTongFree, the user is VIP, isAllow3G4G is set, or currentAll3G4G is set while
   * needReminder is true. For example, a non-VIP user with only currentAll3G4G set passes
   * canPlay() but gets the dialog from canPlay(false).
   */
  private boolean canPlay(boolean needReminder) {
    boolean ret = true;
    if (isPlayOnline()) {
      if (!NetworkUtils.isNetworkAvailable()) {
        toast(getString(R.string.net_error));
        ret = false;
      } else if (!NetworkUtils.isWifi()) {
        if (!isLianTongFree && !(needReminder && currentAll3G4G) && !UserUtils.isVip() && !isAllow3G4G) {
          showAllPlayDialog();
          ret = false;
        }
      }
    }
    return ret;
  }

  private int getHlsType() {
    return mCurVideo == null ? 0 : mCurVideo.hlsType;
  }

  /**
   * Both http and https urls count as online; a local file path does not, and neither does an
   * empty url.
   */
  protected boolean isPlayOnline() {
    return mCurVideo != null && mCurVideo.url != null && mCurVideo.url.startsWith("http");
  }

  /**
   * These three player accessors return false or 0 when the UI or its player does not exist yet.
   */
  public boolean isPlaying() {
    return mMediaUi != null && mMediaUi.getPlayer() != null ? mMediaUi.getPlayer().isPlaying() : false;
  }

  public int getCurrentPosition() {
    return mMediaUi != null && mMediaUi.getPlayer() != null ? mMediaUi.getPlayer().getCurrentPosition() : 0;
  }

  public int getTotalPosition() {
    return mMediaUi != null && mMediaUi.getPlayer() != null ? mMediaUi.getPlayer().getDuration() : 0;
  }

  @Override public void feedBack() {

  }

  public void showPlayLogo() {
    if (mMediaUi != null) mMediaUi.showLogo();
  }

  public void showVideoPreLoading(String name) {
    if (mMediaUi != null) mMediaUi.showPreLoading(name);
  }

  public void showLearnView(String name, boolean notSupport, LearnViewListener.LearnViewAction action) {
    if (mMediaUi != null) mMediaUi.showLearnView(name, notSupport, action);
  }

  public void showHintDialog(final String content, final String cancel, final String confirm,
    final LearnViewListener.HintDialogListener listener, boolean isShow, String title, boolean isChoice,
    boolean canceledOnTouchOutside) {
    if (mMediaUi != null)
      mMediaUi.showHintDialog(content, cancel, confirm, listener, isShow, title, isChoice, canceledOnTouchOutside);
  }

  /**
   * In auto-play-next mode 1, preparation is ignored here. Otherwise it seeks only when 0 <
   * mLastPos < duration; for example, 30000 with a duration of 600000 seeks, while 600000 resets
   * currentPosition to 0. A previewing UI shows the preview start instead of starting playback and
   * skips the socket report.
   */
  @Override public void mPrepared(IMediaPlayer mp) {
    if (mMediaUi.isAutoPlayNext && mMediaUi.playMode == 1) {
      return;
    }
    setSpeed();
    if (mLastPos > 0 && mLastPos < getTotalPosition()) {
      mp.seekTo(mLastPos);
      StatsTracker.track("video_start_pos", mLastPos);
      if (!mMediaUi.isPreviewing()) {
        toast(getString(R.string.player_jump_toast));
      }
    } else {
      mCurVideo.currentPosition = 0;
    }
    if (isLianTongFree && isPlayOnline() && !mMediaUi.isPreviewing()) {
      toast("当前免流量，请放心观看");
    }
    // Inside this branch the flag is true, so the assignment clears it. The dialog allowance
    // therefore covers one preparation, and afterwards only canPlay(true) honors it through
    // currentAll3G4G.
    if (isAllow3G4G) {
      currentAll3G4G = isAllow3G4G;
      isAllow3G4G = !isAllow3G4G ? true : false;
    }
    if (UserUtils.isAutoSkip()) {
      mMediaUi.setAutoSkip(true);
    }
    if (mMediaUi.isPreviewing()) {
      mMediaUi.showPreviewStart();
    } else {
      mp.start();
      requestSocket();
    }
  }

  /**
   * The uploader is created lazily. The saved position is looked up by user, product, course and
   * node, and stored both on the video and in mLastPos.
   */
  private void getHistoryPosition() {
    if (mProcessDataSource == null) {
      mProcessDataSource = new VideoProcessUploader();
    }
    int position = mProcessDataSource.getLastPosition(mCurVideo.userId, mCurVideo.productId, mCurVideo.courseId,
      mCurVideo.nodeId);
    mCurVideo.currentPosition = position;
    mLastPos = position;
  }

  /**
   * Extras from -1185 to -1150 go to collectFeedBack. Code -4 stores a start time and -5 turns it
   * into the elapsed time; for example, -4 at 1000 and -5 at 1800 leave bufferTime at 800.
   */
  @Override public void mInfo(IMediaPlayer mp, int what, int extra) {
    if (extra >= -1185 && extra <= -1150) {
      collectFeedBack(mp, extra, "");
    }
    switch (what) {
      case -5:
        bufferTime = System.currentTimeMillis() - bufferTime;
        break;
      case -4:
        bufferTime = System.currentTimeMillis();
        break;
      default:
        break;
    }
  }

  public void mBufferingUpdate(IMediaPlayer mp, int percent) {

  }

  /**
   * Mode 1 auto-play-next advances at once. Otherwise completion counts only when the position is
   * within 6 * 1000 of the duration. For example, 595000 of 600000 leaves 5000, so progress is
   * saved as finished.
   */
  @Override public void mCompletion(final IMediaPlayer mp) {
    if (mMediaUi.isAutoPlayNext && mMediaUi.playMode == 1) {
      playNextVideo();
    } else if (getTotalPosition() - getCurrentPosition() <= 6 * 1000) {
      saveProgress(true);
      // In mode 0 auto-play-next, progress is saved but the next video is not started from here.
      if (mMediaUi.isAutoPlayNext && mMediaUi.playMode == 0) return;
      playNextVideo();
    }
  }

  /**
   * The base playNext returns false. When advancing fails or auto-next is disabled, the url is
   * emptied. That makes isPlayOnline false, sends a later play() to the learn-view branch, and
   * stops onDestroy from tracking video_end.
   */
  private void playNextVideo() {
    if (UserUtils.isAutoPlayNextEnabled()) {
      if (!playNext()) {
        if (mCurVideo != null && !StringUtil.isEmpty(mCurVideo.url)) mCurVideo.url = "";
      }
    } else {
      if (mCurVideo != null && !StringUtil.isEmpty(mCurVideo.url)) mCurVideo.url = "";
      toast(getString(R.string.player_play_end));
      mMediaUi.showEndState();
    }
  }

  @Override public boolean playNext() {
    return false;
  }

  /**
   * Hides the loading dialog that showInvalidDialog opened, reloads the list, marks the video as
   * not native and plays it again.
   */
  @Override public void removeErrorVideoSucces() {
    hideLoadingDialog();
    refushPlayList();
    mCurVideo.isNativeVideo = false;
    playVideo(mCurVideo);
  }

  public abstract void refushPlayList();

  @Override public void playNextTypeVideo() {

  }

  @Override public void fillDataToPlayList(RecyclerView recyclerView) {

  }

  /**
   * Returns an ErrorEvent for the UI to show, or null when the error is handled another way. The
   * combined code shown to users is what + extra; for example, what -1000 with extra -137 is shown
   * as -1137.
   */
  @Override public ErrorEvent mError(final IMediaPlayer mp, int what, int extra, final Object extraObj) {
    LogUtils.log(what + ":" + extra + ":" + extraObj);
    if (mMediaUi.isAutoPlayNext && mMediaUi.playMode == 1 && NetworkUtils.isNetworkAvailable()) {
      playNextVideo();
      return null;
    }
    Object extraObject = extraObj == null ? "" : extraObj;
    mAvailableSize = FileUtils.getAvailableStorage();
    // When the combined code is -11140 and available storage is below 104857600, nothing is
    // reported or shown.
    if (what + extra == -11140 && mAvailableSize < 104857600) return null;
    playErrorStats(what, extra, extraObject.toString());
    collectFeedBack(mp, what + extra, extraObject.toString());
    StringBuffer sb = new StringBuffer();
    if (extra == -1112 && !isPlayOnline()) {
      playErrorForNotFindLacalFile(what, extra);
    } else {
      // Saves from the UI progress bar rather than the player, and only while the session is
      // valid.
      if (!mSidInvalid) saveProgress(mMediaUi.getProgressPosition(), mMediaUi.getProgressTotal());
      // These extras stop the player and offer both refresh and site-change actions.
      if (extra == -137 || extra == -138 || extra == -1138 || extra == -5 || extra == -3 || extra == -101 || extra
        == -110) {
        if (mp != null) mp.stop();
        return new ErrorEvent(getString(R.string.video_net_friend_error, what + extra),
          getString(R.string.video_error_refresh), getString(R.string.video_error_site_choose), refreshClickListener,
          showChangeSiteListener);
      } else if (extra == -1139 && extraObject != null && extraObject instanceof String) {
        // isCanRetry is also set back to true in onPause, so leaving the screen re-arms the
        // automatic retry.
        if (((String) extraObject).contains(String.valueOf(9761))) {
          // the first failure is retried once automatically; after that the user is sent to the settings
          if (canPlay(false) && isCanRetry) {
            playCurrentTypeVideo();
            isCanRetry = false;
            return null;
          } else {
            isCanRetry = true;
            sb.append(getString(R.string.video_error_time)).append(
              "<br><font color=#2EC4B6><u>" + getString(R.string.video_error_setting_time) + "</u></font>");
            return new ErrorEvent(sb.toString(), setTimeClickListener);
          }
        } else if (((String) extraObject).contains(String.valueOf(9708))) {
          sb.append(getString(R.string.other_login)).append(
            "<br><font  color=#2EC4B6><u>" + getString(R.string.video_to_login) + "</u></font>");
          mSidInvalid = true;
          return new ErrorEvent(sb.toString(), reLoginClickListener);
        } else if (((String) extraObject).contains(String.valueOf(-1))) {
          return new ErrorEvent(getString(R.string.video_net_friend_error, what + extra),
            getString(R.string.video_error_refresh), getString(R.string.video_error_site_choose), refreshClickListener,
            showChangeSiteListener);
        }
      }
      // Offline extras from -1149 to -1141 open the invalid-video dialog and return null. Every
      // other error gets a generic message with a refresh link.
      if (!isPlayOnline() && ((extra >= -1149) && (extra <= -1141))) {
        showInvalidDialog(what + extra);
      } else {
        sb.append(getString(R.string.video_play_error, what + extra)).append(
          "<br><font color=#2EC4B6><u>" + getString(R.string.video_error_refresh) + "</u></font>");
        return new ErrorEvent(sb.toString(), refreshClickListener);
      }
    }

    return null;
  }

  public abstract void playVideo(Video video);

  public abstract void saveProgress(int position, int duration);

  public abstract void saveProgress(boolean finished);

  public abstract void playErrorForNotFindLacalFile(int what, int extra);

  public abstract void reDownLoad(Video video);

  public abstract void playErrorStats(int what, int extra, String message);

  public abstract void playCurrentTypeVideo();

  /**
   * Opens the system settings screen. Any exception, such as no activity handling the intent, is
   * ignored.
   */
  private View.OnClickListener setTimeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        startActivity(new Intent("android.settings.SETTINGS"));
      } catch (Exception e) {

      }
    }
  };

  private boolean isCanRetry = true;
  /**
   * Uses canPlay(false), so on mobile data a refresh can open the confirmation dialog instead of
   * playing.
   */
  private View.OnClickListener refreshClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (canPlay(false)) {
        playVideo(mCurVideo);
      }
    }
  };

  /**
   * Logs out, posts 10001 on RxBus, opens the login screen with login_type 20002, and closes this
   * player.
   */
  private View.OnClickListener reLoginClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      UserSession.logout();
      RxBus.getInstance().post(10001);
      Intent intent = new Intent(AbsPlayerActivity.this, LoginActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("login_type", 20002);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    }
  };

  private ChangeSitePopWindow changeSitePopWindow;
  /**
   * Site switching is refused while isLianTongFree is set.
   */
  private View.OnClickListener showChangeSiteListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      if (isLianTongFree) {
        toast("当前为联通免流不允许切换站点");
      } else {
        showChangeSitePopWindow();
      }
    }
  };

  private VideoListSelector.VideoSelectListener onVideoListSelectListener = new VideoListSelector.VideoSelectListener
    () {
    @Override public void onVideoSelected(Video video) {
      playVideo(video);
    }
  };

  /**
   * In half-screen mode the first tap only leaves half-screen, so the popup needs a second tap.
   * The popup is created once and shown only when an anchor view exists.
   */
  private void showChangeSitePopWindow() {
    if (mMediaUi.isHalfScreen()) {
      mMediaUi.exitHalfScreen();
    } else {
      if (changeSitePopWindow == null) changeSitePopWindow = new ChangeSitePopWindow(this, this);
      if (mMediaUi != null && mMediaUi.getAnchorView() != null) changeSitePopWindow.showAt(mMediaUi.getAnchorView());
    }
  }

  /**
   * Back and headset-hook keys are delegated to MediaUi, and its return value decides whether the
   * key is consumed.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
      return mMediaUi.handleKeyEvent(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * After MediaUi adapts to the new configuration, message 10033 is posted on RxBus for other
   * listeners.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mMediaUi.onConfigChanged(newConfig);
    Message msg = Message.obtain();
    msg.what = 10033;
    RxBus.getInstance().post(msg);
  }

  @Override protected void onStart() {
    super.onStart();
    mMediaUi.onStartUi();
  }

  /**
   * Playback resumes only while preActivityPauseState is false; the flag is then flipped to true,
   * so later resumes skip this block until switchPlayState(false) resets it.
   */
  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(this.getClass().getName());
    MobclickAgent.onResume(this);
    if (ShareVideoUtil.isEnabled()) ShareVideoUtil.clear();
    if (!preActivityPauseState) {
      mMediaUi.onPrepareResume();
      preActivityPauseState = !preActivityPauseState;
      mMediaUi.startPlayback();
      if (mMediaUi != null && mMediaUi.isAutoPlayNext) {
        if (mMediaUi.playMode == 1) {
          playNextVideo();
        }
        mMediaUi.refreshPlayState();
      }
      startVideo(false);
    }
  }

  /**
   * Work here happens only when a video is set. A position of 0 does not overwrite mLastPos, which
   * keeps the last known position for the next prepare.
   */
  @Override protected void onPause() {
    super.onPause();
    mMediaUi.onPauseUi();
    if (mCurVideo != null) {
      isCanRetry = true;
      MobclickAgent.onPageEnd(this.getClass().getName());
      MobclickAgent.onPause(this);
      if (mCurVideo.isSaveLastLearning) refushLastStudy();
      if (!mSidInvalid) saveProgress(false);
      int currentPosition = getCurrentPosition();
      if (currentPosition != 0) mLastPos = currentPosition;
    }
  }

  /**
   * Posts the current nodeId as message 10037 on RxBus.
   */
  private void refushLastStudy() {
    if (mCurVideo != null) {
      Message msg = Message.obtain();
      msg.what = 10037;
      msg.obj = mCurVideo.nodeId;
      RxBus.getInstance().post(msg);
    }
  }

  @Override protected void onStop() {
    super.onStop();
    mMediaUi.onStopUi();
  }

  /**
   * The loading dialog is dismissed and the player released before receivers are unregistered.
   * Unregister failures are only printed. video_end is tracked only if the url was not emptied at
   * end of play.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    mMediaUi.release();
    if (proxySocket != null) {
      proxySocket.stop();
      proxySocket = null;
    }
    unSubscribe();
    mToast = null;
    try {
      mConnReceiver.unregister(this);
      mPhoneStateReceiver.unregister(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (mCurVideo != null && !TextUtils.isEmpty(mCurVideo.url)) {
      StatsTracker.track("video_end");
    }
  }

  /**
   * Online playback for a user who is neither VIP nor already allowed is paused with caching
   * stopped. The prompt appears only when no dialog is open and the user is a LianTong free user
   * or has no stored hint date. On confirm, LianTong free users replay the current type; others
   * resume with caching re-enabled. This confirm does not set isAllow3G4G.
   */
  @Override public void onNetworkChangeToMobile() {
    if (isPlayOnline()) {
      if (!UserUtils.isVip() && !isAllow3G4G) {
        pauseVideo(true);
        if (!mIsDialogShowing && (UserUtils.isLianTongFreeUser() || TextUtils.isEmpty(
          UserUtils.getPlayHintDate()))) {
          String noWifiPlayHint = getString(R.string.no_wifi_play_hint);
          String content = isLianTongFree ? getString(R.string.no_wifi_play_hint_and_liantong_free) : noWifiPlayHint;
          netPromptDialog = new NormalDialog.Builder().setMessage(content)
            .setPositiveText(getString(R.string.dialog_yes))
            .setNegativeText(getString(R.string.dialog_no))
            .setPositiveClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mIsDialogShowing = false;
                if (isLianTongFree) {
                  playCurrentTypeVideo();
                } else {
                  startVideo(true);
                }
              }
            })
            .setNegativeClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mIsDialogShowing = false;
              }
            })
            .build(this);
          netPromptDialog.show();
          mIsDialogShowing = true;
        }
      }
    }
  }

  /**
   * 网络不可用时，提示网络不可用
   */
  @Override public void onNetworkUnavailable() {
    if (isPlayOnline()) {
      toast(getString(R.string.net_error));
    }
  }

  /**
   * 网络连接上wifi时，重新开始缓存
   */
  @Override public void onNetworkChangeToWifi() {
    // Leaving mobile data clears the free-traffic flag for this screen and lets the player cache
    // again.
    isLianTongFree = false;
    mMediaUi.getPlayer().setCacheStopFlag(false);
  }

  /**
   * A call pauses playback without stopping the cache. Hanging up resumes playback whether or not
   * it was running when the call came.
   */
  @Override public void onCall() {
    pauseVideo(false);
  }

  @Override public void onHangUp() {
    startVideo(false);
  }

  /**
   * Does nothing unless something is playing. It records the position into mLastPos and saves
   * progress as unfinished.
   */
  protected void pauseVideo(boolean stopCaching) {
    if (isPlaying() && mMediaUi != null) {
      mMediaUi.pausePlayback();
      if (stopCaching) mMediaUi.getPlayer().setCacheStopFlag(true);
      mLastPos = getCurrentPosition();
      saveProgress(false);
    }
  }

  /**
   * Passing true also lifts the cache stop set by pauseVideo(true).
   */
  private void startVideo(boolean allow2G3G4G) {
    if (mMediaUi != null) {
      mMediaUi.startPlayback();
      if (allow2G3G4G) mMediaUi.getPlayer().setCacheStopFlag(false);
    }
  }

  /**
   * Reuses one Toast built on the application context, so a new text replaces the one showing.
   * Empty or null text is ignored.
   */
  @Override public void toast(String s) {
    if (!TextUtils.isEmpty(s)) {
      if (mToast == null) {
        mToast = Toast.makeText(BaseApplication.getBaseApplication(), s, Toast.LENGTH_SHORT);
      } else {
        mToast.setText(s);
      }
      mToast.show();
    }
  }

  /**
   * The composite is created on first use. unSubscribe clears it, which disposes the contained
   * items and leaves the composite usable for later adds.
   */
  protected void addSubscribe(io.reactivex.disposables.Disposable disposable) {
    if (mComDisposable == null) {
      mComDisposable = new io.reactivex.disposables.CompositeDisposable();
    }
    mComDisposable.add(disposable);
  }

  protected void unSubscribe() {
    if (mComDisposable != null) {
      mComDisposable.clear();
    }
  }

  /**
   * Confirm sets both allowance flags and plays the video again. Cancel drops mCurVideo, so a
   * later play() only shows the logo.
   */
  private void showAllPlayDialog() {
    if (!mIsDialogShowing) {
      new NormalDialog.Builder().setMessage(getString(R.string.no_wifi_play_hint))
        .setPositiveText(getString(R.string.dialog_yes))
        .setNegativeText(getString(R.string.dialog_no))
        .setPositiveClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            mIsDialogShowing = false;
            isAllow3G4G = true;
            currentAll3G4G = true;
            playVideo(mCurVideo);
          }
        })
        .setNegativeClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            mIsDialogShowing = false;
            currentAll3G4G = false;
            mCurVideo = null;
          }
        })
        .build(this)
        .show();
      mIsDialogShowing = true;
    }
  }

  /**
   * Runs the ping on the io scheduler. The IP is cut from between the first parentheses only when
   * the output names the host; otherwise it stays empty. The subscription is tracked so onDestroy
   * can clear it.
   */
  private void initPingInfo() {
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
        String ping = DeviceUtils.ping("vdl.media-host.example", false);
        String ip = "";
        if (ping.contains("vdl.media-host.example")) ip = ping.substring(ping.indexOf("(") + 1, ping.indexOf(")"));
        mDelayInfo = new PingInfo();
        mDelayInfo.setPing_host_ip(ip);
        mDelayInfo.setPing_time(DeviceUtils.getPingTime(ping));
        mDelayInfo.setU_ip(DeviceUtils.getLocalIp());
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
      @Override public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
        addSubscribe(disposable);
      }
    }).subscribe(new io.reactivex.functions.Consumer<String>() {
      @Override public void accept(String s) throws Exception {
      }
    }, new io.reactivex.functions.Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {

      }
    });
  }

  /**
   * Returns null until the background ping has finished.
   */
  public PingInfo getPingInfo() {
    return mDelayInfo;
  }

  /**
   * The socket opens only when both host and port are stored. A non-numeric port makes
   * Integer.valueOf throw a NumberFormatException.
   */
  private void connectSocket() {
    if (!TextUtils.isEmpty(UserUtils.getProxyHost()) && !TextUtils.isEmpty(UserUtils.getProxyPort())) {
      proxySocket = new ProxySocket();
      proxySocket.start(BaseApplication.getBaseApplication(), UserUtils.getProxyHost(),
        Integer.valueOf(UserUtils.getProxyPort()));
    }
  }

  /**
   * Called from mPrepared once playback has started; it does nothing without a socket or a current
   * video.
   */
  private void requestSocket() {
    if (proxySocket != null && mCurVideo != null) {
      PlayInfo info = new PlayInfo();
      info.setPlayTime(DateUtils.nowSecond());
      // An empty kurl marks the video as SHARK, anything else as IXLERIA.
      info.setVideoStatisticType(TextUtils.isEmpty(mCurVideo.kurl) ? VideoStatisticType.SHARK : VideoStatisticType
        .IXLERIA);
      info.setVideoUrl(mCurVideo.url);
      info.setBufferTime(bufferTime);
      info.setVideoId(mCurVideo.videoId);
      info.setVideoType("1");
      try {
        // The format is productId@courseId@nodeId@@@ followed by the URL-encoded name. For
        // example, the name "Unit 1" becomes "Unit+1". If encoding fails, nothing is sent.
        info.setProductInfo(
          mCurVideo.productId + "@" + mCurVideo.courseId + "@" + mCurVideo.nodeId + "@@@" + URLEncoder.encode(
            mCurVideo.name, "utf-8"));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return;
      }
      // The sent type is one higher than the stored one; for example, hlsType 2 is sent as 3.
      info.setHlsType(mCurVideo.hlsType + 1);
      proxySocket.sendPlayInfo(info);
    }
  }

  /**
   * The positive button shows the end state. The negative button, when a network is available,
   * shows a loading dialog and starts the refresh service with the current video;
   * removeErrorVideoSucces later hides that dialog. Without a network it shows a toast and returns
   * false.
   */
  private void showInvalidDialog(int code) {
    showHintDialog(getString(R.string.video_invalid_hint, code), getString(R.string.video_invalid_cancel),
      getString(R.string.video_invalid_confirm), new LearnViewListener.HintDialogListener() {
        @Override public boolean onPositiveClick() {
          mMediaUi.showEndState();
          return true;
        }

        @Override public boolean onNegativeClick() {
          boolean ret = true;
          if (NetworkUtils.isNetworkAvailable()) {
            showLoadingDialog(getString(R.string.video_invalid_loading));
            startService(
              new Intent(AbsPlayerActivity.this, UpDateTimeOutVideoService.class).putExtra("isPlay", true)
                .putExtra("currentVideo", mCurVideo));
          } else {
            ret = false;
            toast(getString(R.string.video_invalid_net_error));
          }
          return ret;
        }
      }, true, getString(R.string.video_invalid_hint_title), false, false);
  }

  @Override public Context getContext() {
    return this;
  }

  /**
   * The message is used only when the dialog is first created; later calls reuse the existing
   * dialog and its original text.
   */
  public void showLoadingDialog(String message) {
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog(this, message);
      mLoadingDialog.setCanceledOnTouchOutside(false);
    }
    if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
  }

  /**
   * Skipped while the activity is finishing.
   */
  public void hideLoadingDialog() {
    if (isFinishing()) return;
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
  }

  @Override public void showLoading() {

  }

  @Override public void hideLoading() {

  }

  @Override public void handleMessage(MessageEvent2 event) {

  }

  /**
   * Only logs an error when no listener has been set.
   */
  @Override public void onShareClick(boolean fullScreen) {
    if (mOnLayerCourseListener != null) {
      mOnLayerCourseListener.onShareClick(fullScreen);
    } else {
      Log.e("videoplayer", "mOnLayerCourseListener is null");
    }
  }

  /**
   * Records the current position and duration on the video and opens the question screen. It does
   * nothing when the position is 0.
   */
  @Override public void onAskToTeacher() {
    if (!NetworkUtil.isNetAvailable(this)) {
      toast("您还没有联网哦");
    } else if (mCurVideo == null) {
      toast("当前无视频播放");
    } else {
      mCurVideo.currentPosition = getCurrentPosition();
      if (mCurVideo.currentPosition > 0) {
        mCurVideo.totalPosition = getTotalPosition();
        Intent intent = new Intent(this, AskQuestionActivity.class);
        intent.putExtra("video", mCurVideo);
        startActivity(intent);
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public int onGetAskTeacherType() {
    return showAskIcon;
  }

}
