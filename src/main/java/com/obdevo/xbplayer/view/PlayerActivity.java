/*
 * Plays one video at a time and switches it as playback ends or fails. setupViews wires the views,
 * starts BackgroundService, builds the control bar and playlist, and registers this activity as
 * the player's listener before handleIntent runs. handleIntent gives PlaybackManager the launch
 * URI and asks it to resolve the current item; startPlayback then stores the URL in playUrl and
 * either offers to resume or calls playCurrentVideo, which loads playUrl into the IjkVideoView.
 * The player callbacks save progress and move to the next playlist entry, while lifecycle
 * callbacks share the pausedByUser and backPressed flags to pick between background playback,
 * reloading and releasing the player.
 */
package com.obdevo.xbplayer.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.player.ControlBarMode;
import com.obdevo.player.IjkVideoView;
import com.obdevo.player.MediaController;
import com.obdevo.player.subtitle.SubtitleController;
import com.obdevo.player.subtitle.SubtitleLayout;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.business.player.PlaybackManager;
import com.obdevo.xbplayer.business.player.SubtitleManager;
import com.obdevo.xbplayer.business.settings.AppPreferences;
import com.obdevo.xbplayer.system.service.BackgroundService;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.xbplayer.view.adapter.VideoListAdapter;
import com.obdevo.xbplayer.view.dialog.PlayerMenuCallback;
import com.obdevo.xbplayer.view.dialog.PlayerMenuPopup;
import com.obdevo.xbplayer.view.dialog.UpgradeDialog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerActivity extends BaseActivity implements PlayerMenuCallback,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener {

    /**
     * Set only by onBackPressed; onStop reads it so that leaving with the back key always stops
     * and releases the player, even when background play is enabled.
     */
    private boolean backPressed;
    private View errPanel;
    private View pausePanel;
    private View bufferIndicator;
    private View resumePanel;
    private View left;
    private View right;
    private RecyclerView recyclerView;
    private ImageView playPauseIcon;
    private TextView seek;
    VideoListAdapter playlistAdapter;
    private ImageView indicator;
    private TextView title;
    TextView infoText;
    MediaController mediaController;
    IjkVideoView videoView;
    private SubtitleLayout subtitleLayout;
    private SubtitleController subtitleController;
    private PlayerMenuPopup pop;
    /**
     * Set by onPause after it saves the position, and read by onResume to reload the video;
     * onNewIntent clears it so a new video is not replaced by a reload of the old one.
     */
    private boolean pausedByUser;
    private LinearLayoutManager llm;
    /**
     * In startPlayback, a saved progress above this value is reset to zero, so the video starts
     * from the beginning with no resume prompt.
     */
    private final int threshold = 95;
    /**
     * The resolved URL of the current video, set by startPlayback; playCurrentVideo plays it.
     */
    private String playUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void setupViews() {
        StatsUtils.onEvent("player", "start", "OPEN");
        errPanel = findViewById(R.id.error_panel);
        pausePanel = findViewById(R.id.player_pause_panel);
        videoView = (IjkVideoView) findViewById(R.id.videoView);
        title = (TextView) findViewById(R.id.title);
        bufferIndicator = findViewById(R.id.prs);
        indicator = (ImageView) findViewById(R.id.prsImage);
        subtitleLayout = (SubtitleLayout) findViewById(R.id.subtitles_layout);
        resumePanel = findViewById(R.id.recovery_y);
        left = findViewById(R.id.recovery_left);
        right = findViewById(R.id.recovery_right);
        seek = (TextView) findViewById(R.id.seekTxt);
        playPauseIcon = (ImageView) findViewById(R.id.playpause);
        setButtonListeners();
        startBackgroundService();
        setupMediaController();
        setPlayerListeners();
        handleIntent(getIntent());
    }

    private void setButtonListeners() {
        right.setOnKeyListener(new PlayerResumeKeyListener(this));
        left.setOnKeyListener(new PlayerResetKeyListener(this));

        right.setOnClickListener(new PlayerResumeClickListener(this));

        left.setOnClickListener(new PlayerResetClickListener(this));
    }


    private void setupMediaController() {
        mediaController = (MediaController) findViewById(R.id.mp);
        mediaController.setExpandBar(R.layout.player_expand_bar);

        initPlaylist(mediaController);
        videoView.setMediaController(mediaController);
        infoText = (TextView) findViewById(R.id.player_info_loading);
    }


    /**
     * An intent with no data, or with a URI that yields an empty path, leaves the playlist as it
     * is and simply asks PlaybackManager to resolve its current item again.
     */
    private void handleIntent(Intent newIntent) {
        String path = "";
        Uri uri = newIntent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            // An http or https scheme, in any case, keeps the whole decoded URL with the scheme in
            // lower case. Every other scheme keeps only the URI path.
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                // normalizeScheme lowercases only the scheme, and Uri.decode then turns percent
                // escapes back into plain characters, so "a%20b" in the URL becomes "a b".
                path = Uri.decode(uri.normalizeScheme().toString());
            } else {
                // For any other scheme, such as a file URI, only the path part is kept and the
                // scheme and authority are dropped.
                path = uri.getPath();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            PlaybackManager.getInstance().playSingle(path);
            // The adapter is created in initPlaylist only if the playlist was already non-empty,
            // so after playSingle it may still need to be built here.
            if (playlistAdapter == null) {
                initPlaylistAdapter();
            }
            if (playlistAdapter != null && PlaybackManager.getInstance().getPlaylist() != null
                    && PlaybackManager.getInstance().getPlaylist().size() > 0) {
                // Position 0 is marked as current because the playlist has just been replaced with
                // the single item from the intent.
                playlistAdapter.setVideos(PlaybackManager.getInstance().getPlaylist(), 0);
                playlistAdapter.notifyDataSetChanged();
            }
        }
        // The preparing state is shown first, and the error panel replaces it only when
        // playCurrent returns false.
        showPreparingState();
        if (!PlaybackManager.getInstance().playCurrent(new PlayCurrentCallback(this))) {
            showErrorPanel();
        }
    }


    private void startBackgroundService() {
        try {
            Intent startIntent = new Intent(GlobalApplication.appContext, BackgroundService.class);
            startIntent.putExtra("action", 23);
            GlobalApplication.appContext.startService(startIntent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Only intents that carry a URI replace the current video; any running playback is stopped
     * first so the new path is not loaded over it.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        Uri uri = newIntent.getData();
        if (uri != null) {
            pausedByUser = false;
            if (videoView.isInPlaybackState()) {
                videoView.stopPlayback();
            }
            handleIntent(newIntent);
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //非返回键退出且允许后台播放时转入后台，否则停止并释放播放器
        if (!backPressed && videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
            // The options popup is dismissed only on the release path; in background mode it is
            // left alone.
            if (pop != null) {
                pop.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved only while playing and only when background play is off, because in
        // background mode the player keeps running after the activity pauses.
        if (videoView.isInPlaybackState() && !videoView.isBackgroundPlayEnabled()) {
            PlaybackManager.getInstance().saveProgress(videoView.getCurrentPosition(), videoView.getDuration());
            pausedByUser = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is reloaded through playCurrentVideo, which resumes from PlaybackManager's
        // last position when it is above zero. The flag is cleared in every case so that one pause
        // triggers at most one reload.
        if (pausedByUser && !videoView.isBackgroundPlayEnabled()) {
            playCurrentVideo();
        }
        pausedByUser = false;
    }

    /**
     * Subtitles are requested for PlaybackManager's play URL, not for the path argument. The
     * decoder is reset here from the stored preference, which undoes the software fallback that
     * onError applies.
     */
    void startPlayback(String path) {
        if (!TextUtils.isEmpty(path)) {
            playUrl = path;
            SubtitleManager.getInstance().loadSubtitle(PlaybackManager.getInstance().getPlayUrl());
            IjkVideoView.getSettings(this).setHardwareDecode(AppPreferences.isPlayModeEnabled());
            //已播放超过阈值或没有播放记录时从头播放
            if (PlaybackManager.getInstance().getProgress() > threshold) {
                PlaybackManager.getInstance().saveProgress(0, 0);
            } else if (PlaybackManager.getInstance().getLastPos() == -1) {
                PlaybackManager.getInstance().saveProgress(0, 0);
            }
            if (PlaybackManager.getInstance().getLastPos() > 0) {
                showResumePrompt();
            } else {
                playCurrentVideo();
            }
        } else {
            // An empty resolved path is logged as RESOLVE_ERROR and shows the error panel; playUrl
            // keeps its old value.
            StatsUtils.onEvent("player", "start", "RESOLVE_ERROR");
            showErrorPanel();
        }
    }

    private void setPlayerListeners() {
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.requestFocus();
        // One SubtitleController is shared by the video view and SubtitleManager, so the subtitles
        // that startPlayback later loads are drawn in subtitleLayout.
        subtitleController = new SubtitleController(subtitleLayout, videoView, new SubtitleErrorListener(this));
        videoView.setSubtitleController(subtitleController);
        SubtitleManager.getInstance().attach(subtitleController);
    }

    private void toggleOptionsPopup() {
        // A second MENU press closes the popup and drops the reference; each opening builds a new
        // PlayerMenuPopup anchored to the window's decor view.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        } else {
            pop = new PlayerMenuPopup(this, this);
            pop.show(getWindow().getDecorView());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) { // if down
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DPAD_DOWN opens the expanded bar with the playlist for a 36000 display time
                    // and scrolls it to the current video. MENU toggles the options popup. Every
                    // other key, and any event that is not ACTION_DOWN, falls through to the
                    // superclass.
                    mediaController.show(36000, ControlBarMode.Expand);
                    if (playlistAdapter != null) {
                        scrollPlaylistToCurrent();
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    toggleOptionsPopup();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //硬解码开关
    @Override
    public void setHardwareDecode(boolean enabled) {
        // The choice is stored both in preferences and in the live player settings. The position
        // is saved before the reload so playCurrentVideo can resume near the same point with the
        // new decoder.
        AppPreferences.setPlayModeEnabled(enabled);
        IjkVideoView.getSettings(this).setHardwareDecode(enabled);
        PlaybackManager.getInstance().saveProgress(videoView.getCurrentPosition(), videoView.getDuration());
        playCurrentVideo();
    }

    //硬解码是否开启
    @Override
    public boolean isHardwareDecode() {
        return IjkVideoView.getSettings(this).isHardwareDecode();
    }

    @Override
    public void showUpgrade() {
        new UpgradeDialog(this).show();
    }


    @Override
    public void toggleAspectRatio() {
        videoView.toggleAspectRatio();
    }


    @Override
    public String getAspectText() {
        return videoView.getAspectText();
    }

    //开始加载视频
    final void playCurrentVideo() {
        // An empty playUrl only logs an error and leaves the screen as it is. Otherwise any active
        // playback is stopped before the new path is set, and a saved position above zero is
        // applied before play starts.
        String url = playUrl;
        if (TextUtils.isEmpty(url)) {
            Log.e("", "播放地址为空");
        } else {
            if (videoView.isInPlaybackState()) {
                videoView.stopPlayback();
            }
            this.mediaController.setFileName(PlaybackManager.getInstance().getTitle());
            videoView.setVideoPath(url);
            int savedResumePoint = PlaybackManager.getInstance().getLastPos();
            if (savedResumePoint > 0) {
                videoView.setResumePosition(savedResumePoint);
            }
            videoView.play();
        }
    }


    @Override
    public void onPrepared(IMediaPlayer player) {
        // Once the media is ready, the control bar and the pause or preparing panel are hidden so
        // the video is unobstructed.
        mediaController.hide();
        pausePanel.setVisibility(View.GONE);
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        StatsUtils.onEvent("player", "error", String.valueOf(what));
        String url = PlaybackManager.getInstance().getPlayUrl();
        if (!TextUtils.isEmpty(url)) {
            StatsUtils.onEvent("play_error", String.valueOf(what), url);
        }
        // The first error under hardware decoding turns hardware decoding off in the live settings
        // only, retries the same URL in software, and reports the error as handled. Example:
        // hardware on, error, software retry, second error, then the else branch moves to the next
        // entry.
        if (IjkVideoView.getSettings(this).isHardwareDecode()) {
            IjkVideoView.getSettings(this).setHardwareDecode(false);
            playCurrentVideo();
            StatsUtils.onEvent("player", "error_switch", FileNameUtils.getFileName(url));
            return true;
        } else {
            showPreparingState();
            // The position is saved before skipping ahead, and the error panel appears only when
            // PlaybackManager has no next item to offer.
            PlaybackManager.getInstance().saveProgress(videoView.getCurrentPosition(), videoView.getDuration());
            if (!PlaybackManager.getInstance().playNext(new PlayNextOnErrorCallback(this))) {
                showErrorPanel();
            }
        }
        return false;
    }

    /**
     * Resets the overlay to a loading look: the preparing icon is shown in the pause panel, and
     * the error panel, seek text and resume panel are hidden.
     */
    final void showPreparingState() {
        playPauseIcon.setImageResource(R.drawable.player_state_preparing);
        pausePanel.setVisibility(View.VISIBLE);
        errPanel.setVisibility(View.GONE);
        seek.setVisibility(View.GONE);
        resumePanel.setVisibility(View.GONE);
        title.setText(PlaybackManager.getInstance().getTitle());
    }

    final void showErrorPanel() {
        mediaController.hide();
        pausePanel.setVisibility(View.GONE);
        errPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a prompt from the resume_prefix string, the saved progress value and the
     * resume_suffix string. Focus goes to the right button, whose listeners are the resume ones,
     * while the left button carries the reset listeners.
     */
    private void showResumePrompt() {
        playPauseIcon.setImageResource(R.drawable.player_state_paused);
        pausePanel.setVisibility(View.VISIBLE);
        errPanel.setVisibility(View.GONE);
        seek.setVisibility(View.VISIBLE);
        String continueText = getString(R.string.resume_prefix);
        String promptText = continueText + PlaybackManager.getInstance().getProgress() + getString(R.string.resume_suffix);
        seek.setText(promptText);
        resumePanel.setVisibility(View.VISIBLE);
        title.setText(PlaybackManager.getInstance().getTitle());
        right.requestFocus();
    }


    @Override
    public void onCompletion(IMediaPlayer player) {
        StatsUtils.onEvent("player", "start", "FINISH");
        // The duration is saved as the position so the finished video is recorded as played
        // through. When no next item exists, onBackPressed sets backPressed, so onStop fully
        // releases the player.
        PlaybackManager.getInstance().saveProgress(videoView.getDuration(), videoView.getDuration());
        showPreparingState();
        if (!PlaybackManager.getInstance().playNext(new PlayNextOnCompletionCallback(this))) {
            onBackPressed();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        // BUFFERING_START shows the indicator and spins its image around its own centre, one turn
        // per 650 and repeating without end. BUFFERING_END stops the spin and hides the indicator.
        // Every info event is reported as handled.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (bufferIndicator != null) {
                bufferIndicator.setVisibility(View.VISIBLE);
            }
            Animation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            anim.setInterpolator(linearInterpolator);
            anim.setDuration(650);
            anim.setRepeatCount(Animation.INFINITE);
            indicator.startAnimation(anim);

        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (bufferIndicator != null) {
                indicator.clearAnimation();
            }
            bufferIndicator.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * The playlist sits inside the MediaController layout and scrolls horizontally.
     */
    private void initPlaylist(View parent) {
        this.recyclerView = (RecyclerView) parent.findViewById(R.id.player_recyclerview);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        initPlaylistAdapter();
        recyclerView.setLayoutManager(llm);
    }


    private void initPlaylistAdapter() {
        //设置视频列表Adapter
        if (PlaybackManager.getInstance().getPlaylist() != null
                && PlaybackManager.getInstance().getPlaylist().size() > 0) {
            // The adapter starts with PlaybackManager's current index highlighted; its items use
            // the player's D-pad key listener and report clicks and focus back to this activity.
            playlistAdapter = new VideoListAdapter(PlaybackManager.getInstance().getPlaylist(),
                    PlaybackManager.getInstance().getIndex(), new PlayerDpadKeyListener(this));

            playlistAdapter.setItemClickListener(new PlaylistItemClickListener(this));

            playlistAdapter.setItemFocusListener(new PlaylistFocusListener(this));

            recyclerView.setAdapter(playlistAdapter);
            playlistAdapter.notifyDataSetChanged();
        }

    }

    //列表滚动到当前视频位置
    private void scrollPlaylistToCurrent() {
        // Both the scroll position and the adapter's highlighted item follow PlaybackManager's
        // current index.
        llm.scrollToPosition(PlaybackManager.getInstance().getIndex());
        playlistAdapter.setCurrentPosition(PlaybackManager.getInstance().getIndex());
    }

}
