/*
 * Keeps the current playlist and position, a watch history capped at 20 entries, and the resolvers
 * that turn a video into a stream URL. Callers set a list with setPlaylist or playSingle, then
 * move with playCurrent, playNext or playAt, which note the start time and pass the video to
 * resolveUrl for background resolution. saveProgress puts the current URL's position and percent
 * into the history queue. Every change queues a save of the whole queue to the private file
 * video_history, which is read once when the singleton is built. buildHistoryGroups turns the
 * queue into day-labelled categories, newest first.
 */
package com.obdevo.xbplayer.business.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdevo.xbplayer.GlobalApplication;
import com.obdevo.xbplayer.R;
import com.obdevo.xbplayer.bean.VideoBean;
import com.obdevo.xbplayer.bean.VideoHistory;
import com.obdevo.xbplayer.business.ResultCallback;
import com.obdevo.xbplayer.business.TaskManager;
import com.obdevo.pushsdk.tv.util.ErrorLogger;
import com.obdevo.xbplayer.util.FileNameUtils;
import com.obdevo.xbplayer.util.StatsUtils;
import com.obdevo.xbplayer.view.adapter.TaskItem;
import com.obdevo.xbplayer.view.menu.FileCategory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class PlaybackManager extends TaskManager {
	
	/**
	 * Created eagerly when the class loads, so the history file is read at that moment.
	 */
	private final static PlaybackManager instance = new PlaybackManager();
	
	/**
	 * Package-visible so ResolveUrlTask can read it; playCurrent sets it to null before choosing,
	 * so it stays null when the index is out of range.
	 */
	VideoBean currentVideo;
	
	private List<VideoBean> playlist;
	
	/**
	 * Position of currentVideo in playlist; playAt stores any value here and only playCurrent
	 * checks the range.
	 */
	private int index;
	
	/**
	 * Time playCurrent last started a video; saveProgress stores it as the entry's playTime, which
	 * drives sorting and day grouping.
	 */
	private long startTime;
		
	/**
	 * Capped at 20 entries by addHistory; this class locks on the queue itself whenever it
	 * iterates, changes or saves it.
	 */
	private Queue<VideoHistory> history;
		
	private PlaybackManager() {
		// History is loaded before the resolvers are created; loadHistory puts an empty queue of
		// capacity 20 in place when reading or parsing throws.
		loadHistory();
		
		// ResolveUrlTask tries these in list order, matching each one's getSourceName against the
		// video's source.
		resolvers = new ArrayList<VideoResolver>();
		resolvers.add(new YoukuResolver());
		resolvers.add(new TouTiaoResolver());
	}
	
	List<VideoResolver> resolvers; 
	
	public static PlaybackManager getInstance() {
		return instance;
	}

	/**
	 * Returns the saved position of the history entry whose videoSource equals the current play
	 * URL; -1 means there is no history or no matching entry.
	 */
	public int getLastPos() {
		if (history == null || history.size() == 0)
			return -1;
		synchronized(history) {
			for (VideoHistory v : history) {
				if (v.videoSource.equals(getPlayUrl())) {				
					return v.lastPos;
				}
			}
		}		
		return -1;
	}
	
	/**
	 * Same lookup as getLastPos, but returns the saved percent, or 0 when nothing matches.
	 */
	public int getProgress() {
		if (history == null || history.size() == 0)
			return 0;
		synchronized(history) {
			for (VideoHistory v : history) {
				if (v.videoSource.equals(getPlayUrl())) {				
					return v.progress;
				}
			}
		}		
		return 0;
	}
	
	/**
	 * Records the current video with its position, the percent from calcPercent and the start
	 * time; e.g. 30000 of 120000 gives 25. currentVideo must be set, since its poster URL is read.
	 */
	public void saveProgress(int currentPosition, int duration) {
		addHistory(getPlayUrl(), currentPosition, getTitle(), calcPercent(currentPosition, duration), startTime, currentVideo.getVideoImgUrl());
	}
	
	/**
	 * Replaces the playlist and selects the given index directly, without range checks or URL
	 * resolution; an index outside the list makes get throw.
	 */
	public void setPlaylist(int index, List<VideoBean> playlist) {
		this.playlist = playlist;
		this.index = index;
		currentVideo = this.playlist.get(index);		
	}

	public int getIndex() {
		return index;
	}
	
	public List<VideoBean> getPlaylist() {
		return playlist;
	}
	
	/**
	 * Wraps one URL in a one-item playlist titled with its file name and selects it; nothing is
	 * resolved until playCurrent runs.
	 */
	public void playSingle(String playUrl) {
		index = 0;
		
		List<VideoBean> list = new ArrayList<VideoBean>();
		VideoBean v = new VideoBean();
		v.setPlayUrl(playUrl);
		v.setTitle(FileNameUtils.getFileName(playUrl));
		list.add(v);
		
		currentVideo = v;		
		playlist = list;
	}

	public String getPlayUrl() {		
		// Empty string when nothing is selected; the history lookups compare against that value.
		return (currentVideo!=null)?currentVideo.getPlayUrl():"";
	}

	/**
	 * Advances only while a later item exists; otherwise returns false and leaves index unchanged.
	 */
	public boolean playNext(ResultCallback cb) {
		if (!hasNext())
			return false;
		index++;
		return playCurrent(cb);
	}
	
	/**
	 * Sets index without checking it; playCurrent returns false for a position outside the
	 * playlist.
	 */
	public boolean playAt(ResultCallback cb, int viewPosition) {

		index = viewPosition;
		
		return playCurrent(cb);
	}
	
	public boolean hasNext() {
		// True while index is before the last item; e.g. with 3 items, indexes 0 and 1 have a next
		// item.
		return (playlist != null && index < playlist.size() - 1);
	}
	
	public boolean playCurrent(ResultCallback cb) {
		try {
			
			// Cleared first so that a failed check below leaves no stale video selected.
			currentVideo = null;
			
			if (playlist == null)	
				return false;
			
			if (index < 0 || index >= playlist.size())
				return false;
			
			currentVideo = playlist.get(index);
			
			// Taken here, so this is the time saveProgress later writes into the history.
			this.startTime = System.currentTimeMillis();
			
			//统计视频信息
			if (currentVideo != null) {
				StatsUtils.onEvent("player", "type", String.valueOf(currentVideo.getVideoType()));
				StatsUtils.onEvent("player", "author", currentVideo.getAuthor());
			}
			
			// Asks for Supper quality; the callback gets a URL either at once or from the
			// background job.
			playSupperQuality(cb);
			
			return true;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	private void loadHistory() {
		
		// Reads the saved history as JSON from the app's private file; a missing file or bad JSON
		// ends up in the catch.
		try (FileInputStream in = GlobalApplication.appContext.openFileInput("video_history")) {
			Gson gson = new Gson();
			history = gson.fromJson(new InputStreamReader(in), new HistoryTypeToken(this).getType());
		} catch (Exception e) {
			// Fresh queue of capacity 20; a queue parsed by Gson is its own Queue implementation,
			// so for that queue the size limit rests on the check in addHistory alone.
			history = new ArrayBlockingQueue<VideoHistory>(20);
		}		
	}
	
	
	/**
	 * Writes the whole queue as JSON over the previous file while holding the queue's lock, so no
	 * change can interleave with the write; failures are only logged.
	 */
	final void persistHistory() {
		if (history == null)
			return;
		synchronized (history) {
			try (FileOutputStream out = GlobalApplication.appContext.openFileOutput("video_history", Context.MODE_PRIVATE)) {
				out.write(new Gson().toJson(history).getBytes());
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}							
	}
	
	/**
	 * Moves the entry for videoSource to the tail with fresh values: any old entry for the same
	 * source is removed, the oldest entry is dropped at 20, then the new one is offered and a save
	 * is queued.
	 */
	private void addHistory(String videoSource, int lastPos, String title, int progress, long playTime, String posterUrl) {
		if (history == null)
			return;
		synchronized (history) {
			for (VideoHistory v : history) {
				if (v.videoSource.equals(videoSource)) {				
					// Breaking right after remove keeps the loop from going on with an iterator
					// over the changed queue.
					history.remove(v);
					break;
				}
			}
			// At 20 entries, poll drops the head, which is the oldest entry; e.g. 20 distinct
			// entries plus a new one still leaves 20.
			if (history.size() >= 20) {
				history.poll();
			}
			
			history.offer(new VideoHistory(videoSource, lastPos, title, progress, playTime, posterUrl));

			// The save runs as a background job under tag 1; the job takes the queue's lock again
			// when it writes.
			executeTagged(new SaveHistoryTask(this), null, 1, true);
		}
	}
	
	/**
	 * Empties the queue in memory, then queues a job under tag 1 that writes the now empty queue
	 * to the file.
	 */
	public void clearHistory() {
		synchronized (history) {
			history.clear();
		}	
		
		executeTagged(new ClearHistoryTask(this), null, 1, true); 
	}
	
	public String getTitle() {
		return (currentVideo!=null)?currentVideo.getTitle():"";
	}
	
	/**
	 * Whole percent, truncated; e.g. 45 of 60 gives 75, 1 of 3 gives 33, and a zero duration gives
	 * 0 instead of dividing.
	 */
	public int calcPercent(int progress, int duration) {
		if (duration == 0)
			return 0;
		return (int)(((double)progress / duration) * 100);
	}

	private void resolveUrl(final Quality quality, ResultCallback cb) {
		// A resolve still pending (tag 10) is for a video no longer current: it is cancelled, so
		// only this request calls back.
		cancelByTag(10);
		
		if (currentVideo == null)
			return;
		
		// A video with no source name plays from its own URL, and the callback is called at once
		// on the calling thread.
		if (TextUtils.isEmpty(currentVideo.getVideoSource())) {
			cb.onResult(currentVideo.getPlayUrl());
		} else {		
			// Otherwise ResolveUrlTask picks a resolver in the background under tag 10, which the
			// next call's cancelByTag can stop.
			executeTagged(new ResolveUrlTask(this, quality), cb, 10, true);
		}
	}
	
	private void playSupperQuality(ResultCallback cb) {
		resolveUrl(Quality.Supper, cb);
	}
	
	/**
	 * Returns the live queue itself; a caller that iterates it should lock on it as this class
	 * does.
	 */
	public Queue<VideoHistory> getHistoryQueue() {
		return history;
	}

	/**
	 * Builds the grouped history as a background job under tag 2, with cb given as the callback.
	 */
	public void loadHistoryGroups(ResultCallback cb) {
		executeTagged(new LoadHistoryTask(this), cb, 2, true);
	}

	/**
	 * Copies the queue, sorts it newest first and groups entries under one label per day: today,
	 * yesterday or a yyyy-MM-dd date. Categories keep the order in which their first entry
	 * appears, so they also run newest first, and each becomes a FileCategory of TaskItems.
	 */
	final ArrayList<FileCategory> buildHistoryGroups() {
		
		ArrayList<FileCategory> catlist = new ArrayList<FileCategory>();
		// Read through the singleton rather than through this; both are the same object, because
		// the private constructor is only called for the one static instance.
		Queue<VideoHistory> historylist = PlaybackManager.getInstance().getHistoryQueue();
		if (historylist == null || historylist.size() <= 0)
			return catlist;
		
		long todayTime = FileNameUtils.getTodayStart();
		long yesterday = FileNameUtils.getYesterdayStart();
		
		List<VideoHistory> sortHistory = new ArrayList<VideoHistory>();
		// Copied under the queue's lock, which saving and clearing hold too.
		synchronized (historylist) {
			sortHistory.addAll(historylist);
		}
		
		Collections.sort(sortHistory, new HistoryTimeComparator(this));
		Map<String, List<VideoHistory>> group = new HashMap<String, List<VideoHistory>>();
		List<String> category = new ArrayList<String>();
		// The HashMap is only for lookup; the separate category list keeps the label order.
		for (VideoHistory v : sortHistory) {
			String tip = formatDate(v.playTime, todayTime, yesterday);
			List<VideoHistory> list = group.get(tip);
			if (list == null) {
				list = new ArrayList<VideoHistory>();
				group.put(tip, list);
				category.add(tip);
			}
			list.add(v);
		}	
		
		for (String cat : category) {
			List<VideoHistory> list = group.get(cat);
			FileCategory fc = new FileCategory(cat, list.size());
			fc.items = new ArrayList<TaskItem>();
			for (VideoHistory v : list) {
				TaskItem ti = new TaskItem(
						v.title, 
						v.videoSource,
						v.progress, 
						v.posterUrl, 
						false
				);
				fc.items.add(ti);
			}
			catlist.add(fc);
		}	
		
		return catlist;
	}

	private String formatDate(long playTime, long todayTime, long yesterday) {
		String tip = null;
		// The boundaries are strict: a playTime exactly at the start of today counts as yesterday,
		// and one exactly at the start of yesterday gets a date.
		if (playTime > todayTime)
			tip = GlobalApplication.appContext.getString(R.string.history_today);
		else if (playTime > yesterday)
			tip = GlobalApplication.appContext.getString(R.string.history_yesterday);
		else {
			Date date = new Date(playTime);
			// A new formatter is made on each call, using the device's default time zone and
			// locale.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			tip = df.format(date);
		}
		return tip;
	}
	
}
