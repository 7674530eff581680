/*
 * Backs the video list on the learning record detail screen and groups VideoProcess rows by day.
 * Each row shows the name, a sync icon, either a last play position or a time range depending on
 * video type, and the completion percentage. isFirstOfDate decides which rows show a date header
 * and which rows hide their bottom line before the next day's group. setVideos copies into the
 * list given at construction.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.player.ui.util.PlayTimeFormatter;
import com.ixleria.android.utils.DateUtils;

import java.util.List;

public class VideoRecordAdapter extends BaseAdapter {
    private Context context;
    private List<VideoProcess> videos;

    public VideoRecordAdapter(Context context, List<VideoProcess> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Clears and then copies, so passing the adapter's own list would leave it empty.
     */
    public void setVideos(List<VideoProcess> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;

        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = (LayoutInflater.from(context).inflate(R.layout.local_learning_record_detail_layout, null));
            holder.dateLabel = (TextView) convertView.findViewById(R.id.date_lable);
            holder.videoNameText = (TextView) convertView.findViewById(R.id.video_name);
            holder.lastPlayText = (TextView) convertView.findViewById(R.id.last_play_position);
            holder.progressText = (TextView) convertView.findViewById(R.id.completion_progress);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.courseTypeText = (TextView) convertView.findViewById(R.id.txt_course_type);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        VideoProcess video = videos.get(position);

        holder.videoNameText.setText(video.getVideoName());

        // The header is visible only on the first row of each day.
        if (isFirstOfDate(position)) {
            holder.dateLabel.setVisibility(View.VISIBLE);
        } else {
            holder.dateLabel.setVisibility(View.GONE);
        }

        // The label is set even when the header is hidden. It reads as today or yesterday when the
        // formatted date matches, and otherwise shows the date itself.
        String date = DateUtils.formatDate(video.getTime());
        if (date.equals(DateUtils.formatDate(System.currentTimeMillis()))) {
            holder.dateLabel.setText("今天");
        } else if (date.equals(DateUtils.yesterdayDate())) {
            holder.dateLabel.setText("昨天");
        } else {
            holder.dateLabel.setText(date);
        }

        if (video.getIsUpload()) {
            holder.iconView.setImageResource(R.drawable.icon_record_done);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_record_undone);
        }

        // VIDEO items show the last play position; any other type shows the start-to-end range and
        // a replay tag.
        if (video.getVideoType() == CourseNodeTypeEnum.VIDEO.value) {
            holder.lastPlayText.setText("上次学至 " + PlayTimeFormatter.getInstance().format(video.getCurrentPosition()));
            holder.courseTypeText.setVisibility(View.GONE);
        } else {
            holder.lastPlayText.setText(DateUtils.formatShortRange(video.getStartTime(), video.getEndTime()));
            holder.courseTypeText.setText("回放");
            holder.courseTypeText.setVisibility(View.VISIBLE);
        }

        holder.progressText.setText("课件完成度 " + video.getCompletionProgress() + "%");

        // For dates [A, A, B], row 0 shows its line, row 1 hides it because row 2 starts day B,
        // and row 2 hides it as the last row.
        if (position == videos.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            if (isFirstOfDate(position + 1)) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Scans from index 0 for the first row with the same formatted date and returns true only if
     * that is the given position. Rows of one day must be adjacent, or only the earliest run gets
     * a header. Each call costs a full scan, and getView makes up to two calls.
     */
    private boolean isFirstOfDate(int position) {
        String date = DateUtils.formatDate(videos.get(position).getTime());

        int firstIndex = -1;

        for (int i = 0; i < videos.size(); i++) {
            if (date.equals(DateUtils.formatDate(videos.get(i).getTime()))) {
                firstIndex = i;
                break;
            }
        }

        return firstIndex == position;
    }

    class VideoViewHolder {
        public TextView dateLabel;
        public TextView videoNameText;
        public TextView lastPlayText;
        public TextView progressText;
        public ImageView iconView;
        public TextView courseTypeText;
        public View bottomLine;
    }
}
