/*
 * Playback runs as a main-thread loop. startClock posts tick every 250 ms, and each tick moves
 * currentTime forward by 0.25 s times playSpeed, capped at totalTime, then calls advance for the
 * interval just passed. advance fires due events and shapes, starts or stops video segments,
 * reports the time and ends playback at totalTime. PreSeekPlay instead calls rebuildAt, which
 * redraws everything from the start of the record. curPage, curMedia, lastClear and lastClearAll
 * are shared by these paths. setOnPlayBackDriverListener must be called before playBackInfo or
 * PreSeekPlay, since several paths call the listener without a null check.
 */
package com.dramevel.koo_main.driver;

import android.os.Handler;
import android.os.Looper;

import com.dramevel.koo_main.utils.data.PlayDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replays a recorded class on its own clock (record seconds, advanced by playSpeed).
 * <p>
 * The record's timeline (playBackInfo) is a list of events, each a map with "time" (seconds) and
 * "type": "media" (a video segment: "stream", "duration"), "page" (show "pageId"), "laser"
 * ("data": the laser pen message), "clear" (shapes of "pageId") or "clearAll". The shapes of a page
 * (whiteboard messages with their "time") are asked for with onShapesRq when the page is first
 * needed and arrive through onShapeRs. The shape index maps page ids to their shape counts; pages
 * with none are not asked for. Cut data "start-end;start-end" names parts that playback skips.
 * <p>
 * A seek (PreSeekPlay) rebuilds the whiteboard at that time and starts the video segment that
 * covers it; the clock then runs from beginBackPlayWB (the video is playing) or at once when no
 * video covers the time. Callbacks come on the main thread.
 */
public class PlayBackDriver {
    /**
     * Shortest remaining video, in seconds, for mediaAt to pick a segment. It is static, so
     * setMinVideTime changes it for every driver.
     */
    public static long MinVideTime = 5;
    private static final long TICK_MS = 250;

    /**
     * Record seconds per real second; at 2.0, each 250 ms tick advances 0.5 s.
     */
    public float playSpeed = 1.0f;
    /**
     * While true, a seek still redraws and reports the time, but starts no video and no clock.
     */
    public boolean isStop = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayBackDriverListener listener;
    /**
     * Kept sorted by time, so advance and rebuildAt can stop at the first event past their time.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> pageShapes = new HashMap<>();
    /**
     * Pages already asked for, so onShapesRq goes out at most once per page, even before the
     * answer arrives.
     */
    private final Set<String> requestedPages = new HashSet<>();
    /**
     * Page id to shape count; with null or empty, every page is asked for.
     */
    private Map<String, Object> shapePageIndex;
    /**
     * Skipped ranges as {start, end} in seconds.
     */
    private final List<long[]> cuts = new ArrayList<>();
    /**
     * Time of the latest clear for each page; shapes at or before it are not redrawn.
     */
    private final Map<String, Double> lastClear = new HashMap<>();
    private double currentTime = 0;
    private long totalTime = 0;
    private String curPage;
    /**
     * The media event whose video was last started; advance compares against it by reference.
     */
    private Map<String, Object> curMedia;
    private boolean running = false;
    private boolean hasInfo = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stopClock ends here.
            if (!running) {
                return;
            }
            double prev = currentTime;
            // At speed 1.5, each tick adds 0.375 s; from 59.8 with totalTime 60, it stops at 60.
            currentTime = Math.min(totalTime, currentTime + TICK_MS / 1000.0 * playSpeed);
            advance(prev, currentTime);
            // advance can stop the clock, for example when a segment starts or the record ends, so
            // the next tick is posted only while the clock still runs.
            if (running) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void setMinVideTime(long seconds) {
        MinVideTime = seconds;
    }

    public void setOnPlayBackDriverListener(OnPlayBackDriverListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the clock only; nothing is redrawn until a seek or the next tick.
     */
    public void setVideoCurrentTime(long time) {
        currentTime = time;
    }

    public long getVideoCurrentTime() {
        // Truncates, so 12.9 s reads as 12.
        return (long) currentTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setShapePageIndexDict(Map<String, Object> index) {
        shapePageIndex = index;
    }

    /** The record's timeline; playback starts at the current time unless stopped. */
    public void playBackInfo(ArrayList<Object> infoList) {
        events.clear();
        // Items that are not maps are skipped.
        for (Object o : infoList) {
            if (o instanceof Map) {
                events.add((Map<String, Object>) o);
            }
        }
        sortByTime(events);
        hasInfo = true;
        if (!isStop) {
            PreSeekPlay(getVideoCurrentTime());
        }
    }

    public void playbackCutData(String cutData) {
        // Each call replaces the earlier cuts; null leaves none.
        cuts.clear();
        if (cutData == null) {
            return;
        }
        // "10-20;35-40" skips 10..20 and 35..40 s. A part without exactly one "-" is ignored, and
        // a part that is not a number throws NumberFormatException.
        for (String part : cutData.split(";")) {
            String[] se = part.trim().split("-");
            if (se.length == 2) {
                cuts.add(new long[]{Long.parseLong(se[0].trim()), Long.parseLong(se[1].trim())});
            }
        }
    }

    /** Shapes of one page; those already due are drawn at once when the page is showing. */
    public void onShapeRs(String pageId, ArrayList<Object> shapes) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : shapes) {
            if (o instanceof Map) {
                list.add((Map<String, Object>) o);
            }
        }
        sortByTime(list);
        // A second answer for the same page replaces the first list.
        pageShapes.put(pageId, list);
        // Draws at once every shape of this page that is due by the current time and later than
        // its last clear; whether the page is showing is not checked.
        drawPageUpTo(pageId, currentTime);
    }

    public void PreSeekPlay(long time) {
        // The clock stops first, so no tick runs while the board is rebuilt.
        stopClock();
        // Clamped into 0..totalTime; 500 with a totalTime of 300 becomes 300.
        currentTime = Math.max(0, Math.min(time, totalTime));
        rebuildAt(currentTime);
        reportTime();
        if (isStop || !hasInfo) {
            return;
        }
        Map<String, Object> media = mediaAt(currentTime);
        curMedia = media;
        if (media != null) {
            long start = toLong(media.get("time"));
            // Passes the offset into the segment and the segment's start. Seeking to 130 in a
            // segment that starts at 100 asks for the stream at 30 with seekTime 100. The clock
            // then waits for beginBackPlayWB.
            listener.onStartMedia(String.valueOf(media.get("stream")), (long) currentTime - start, start);
        } else {
            // No segment covers the time with at least MinVideTime left, so the video stops and
            // the clock runs on its own.
            listener.onStopMedia();
            startClock();
        }
    }

    /** The video is playing: the whiteboard clock runs. */
    public void beginBackPlayWB() {
        // Ignored while stopped; a clock that is already running keeps going unchanged.
        if (!isStop) {
            startClock();
        }
    }

    public void stopSeekTime() {
        stopClock();
    }

    public void release() {
        // Only stops the clock; the listener and the loaded data are kept.
        stopClock();
    }

    private void startClock() {
        // The guard stops a second call from posting a second tick loop.
        if (!running) {
            running = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void stopClock() {
        running = false;
        // Removes a queued tick so that it does not fire after the stop.
        handler.removeCallbacks(tick);
    }

    /** Clears the board and replays the timeline up to t: page shown, clears, due shapes. */
    private void rebuildAt(double t) {
        if (listener == null) {
            return;
        }
        listener.onClearAllDocShape();
        lastClear.clear();
        curPage = null;
        // -1 stands for no clearAll yet, below any shape time, so nothing is hidden.
        double clearAll = -1;
        for (Map<String, Object> e : events) {
            double time = toDouble(e.get("time"));
            // Events are sorted, so the first event later than t ends the scan; an event exactly
            // at t is included.
            if (time > t) {
                break;
            }
            String type = String.valueOf(e.get("type"));
            if ("page".equals(type)) {
                curPage = String.valueOf(e.get("pageId"));
            } else if ("clear".equals(type)) {
                lastClear.put(String.valueOf(e.get("pageId")), time);
            } else if ("clearAll".equals(type)) {
                clearAll = time;
                // A clearAll replaces the earlier per-page clears; clears after it are still
                // recorded.
                lastClear.clear();
            }
        }
        lastClearAll = clearAll;
        if (curPage != null) {
            listener.onShowPage(curPage);
            // Only the showing page is requested here, but every loaded page is redrawn below.
            needPage(curPage);
        }
        for (String page : pageShapes.keySet()) {
            drawPageUpTo(page, t);
        }
    }

    /**
     * Time of the latest clearAll, or -1 if there was none; drawPageUpTo reads it.
     */
    private double lastClearAll = -1;

    private void drawPageUpTo(String pageId, double t) {
        List<Map<String, Object>> shapes = pageShapes.get(pageId);
        if (shapes == null || listener == null) {
            return;
        }
        Double cleared = lastClear.get(pageId);
        // A shape must be later than both the page's clear and the last clearAll. With a clear at
        // 40 and a clearAll at 55, a shape at 50 is skipped and one at 60 is drawn.
        double after = Math.max(cleared == null ? -1 : cleared, lastClearAll);
        for (Map<String, Object> s : shapes) {
            double time = toDouble(s.get("time"));
            // Shapes are sorted, so the first one past t ends the loop.
            if (time > t) {
                break;
            }
            if (time > after) {
                listener.onShapeUpdate(s);
            }
        }
    }

    private void needPage(String pageId) {
        if (pageShapes.containsKey(pageId) || requestedPages.contains(pageId)) {
            return;
        }
        // With a non-empty index, a page missing from it or with a count of 0 is not requested.
        if (shapePageIndex != null && !shapePageIndex.isEmpty()) {
            Object count = shapePageIndex.get(pageId);
            if (count == null || toDouble(count) <= 0) {
                return;
            }
        }
        requestedPages.add(pageId);
        // The reply comes in through onShapeRs.
        listener.onShapesRq(pageId);
    }

    /** Everything due in (from, to]: timeline events, shapes of known pages, media changes. */
    private void advance(double from, double to) {
        // Only the new time is checked. Landing in [start, end) of a cut seeks to its end, and
        // that seek finishes this advance; with cut 10-20 and the clock at 10.25, playback jumps
        // to 20.
        for (long[] cut : cuts) {
            if (to >= cut[0] && to < cut[1]) {
                PreSeekPlay(cut[1]);
                return;
            }
        }
        for (Map<String, Object> e : events) {
            double time = toDouble(e.get("time"));
            // The interval is (from, to], so an event exactly at from was already handled by the
            // previous tick or by the rebuild.
            if (time <= from) {
                continue;
            }
            if (time > to) {
                break;
            }
            String type = String.valueOf(e.get("type"));
            if ("page".equals(type)) {
                curPage = String.valueOf(e.get("pageId"));
                listener.onShowPage(curPage);
                // A new page's shapes are asked for the first time the page appears.
                needPage(curPage);
            } else if ("clear".equals(type)) {
                lastClear.put(String.valueOf(e.get("pageId")), time);
                listener.onClearShape(String.valueOf(e.get("pageId")));
            } else if ("clearAll".equals(type)) {
                lastClearAll = time;
                listener.onClearAllDocShape();
            } else if ("laser".equals(type) && e.get("data") instanceof Map) {
                listener.onLaserPen((Map<String, Object>) e.get("data"));
            } else if ("media".equals(type) && e != curMedia) {
                curMedia = e;
                // The clock waits for beginBackPlayWB to restart it, while the other events in
                // this interval are still handled.
                stopClock();
                // The offset is whole seconds past the segment start; with to at 50.75 and a start
                // of 50, the stream starts at 0 with seekTime 50.
                listener.onStartMedia(String.valueOf(e.get("stream")), (long) to - (long) time, (long) time);
            }
        }
        // Shapes falling in the interval are sent for every loaded page, whether it is showing or
        // not.
        for (List<Map<String, Object>> shapes : pageShapes.values()) {
            for (Map<String, Object> s : shapes) {
                double time = toDouble(s.get("time"));
                if (time > from && time <= to) {
                    listener.onShapeUpdate(s);
                }
            }
        }
        // A segment ends at time plus duration; one starting at 100 with duration 60 stops at 160,
        // and the clock keeps running.
        if (curMedia != null && to >= toDouble(curMedia.get("time")) + toDouble(curMedia.get("duration"))) {
            curMedia = null;
            listener.onStopMedia();
        }
        // Reported only when the whole second changes, which at speed 1 is about once a second.
        if ((long) to != (long) from) {
            reportTime();
        }
        // tick caps the clock at totalTime, so this fires on the tick that reaches it.
        if (to >= totalTime) {
            stopClock();
            listener.onPlayBackOver();
        }
    }

    private Map<String, Object> mediaAt(double t) {
        for (Map<String, Object> e : events) {
            if ("media".equals(String.valueOf(e.get("type")))) {
                double start = toDouble(e.get("time"));
                double end = start + toDouble(e.get("duration"));
                // The start is inclusive and the end exclusive, and at least MinVideTime seconds
                // must remain. With the default of 5, a segment 100..160 covers 155 but not 156.
                if (t >= start && t < end && end - t >= MinVideTime) {
                    return e;
                }
            }
        }
        // null makes PreSeekPlay stop the video and run the clock alone.
        return null;
    }

    private void reportTime() {
        if (listener != null) {
            listener.onPlayTime(PlayDataUtils.getTimeByStartTimeAndSeconds((long) currentTime),
                    PlayDataUtils.getTimeByStartTimeAndSeconds(totalTime), (long) currentTime);
        }
    }

    private static void sortByTime(List<Map<String, Object>> list) {
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                // Collections.sort is stable, so events with equal times keep their given order.
                return Double.compare(toDouble(a.get("time")), toDouble(b.get("time")));
            }
        });
    }

    private static double toDouble(Object o) {
        // Numbers are read directly and anything else is parsed as text, so null or a non-numeric
        // value throws NumberFormatException.
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    private static long toLong(Object o) {
        // Truncates toward zero, so 12.9 gives 12.
        return (long) toDouble(o);
    }

    /**
     * Calls made from ticks arrive on the main thread; calls made from PreSeekPlay, playBackInfo
     * or onShapeRs run on their caller's thread.
     */
    public interface OnPlayBackDriverListener {
        void onPlayBackOver();

        /**
         * startTime and endTime are the current and total times as formatted by PlayDataUtils.
         */
        void onPlayTime(String startTime, String endTime, long videoCurrentTime);

        void onStopPlay();

        void onShapesRq(String pageId);

        void onStopMedia();

        /**
         * time is the offset into the stream, and seekTime is the segment's start in record
         * seconds.
         */
        void onStartMedia(String streamName, long time, long seekTime);

        void onShapeUpdate(Map<String, Object> objMap);

        void onShowPage(String pageId);

        void onClearShape(String pageId);

        void onLaserPen(Map<String, Object> objMap);

        void onClearAllDocShape();
    }
}
