/*
 * Lists playback speeds as text rows labelled with the speed value and "X", the current one in
 * teal. The maxMode flag, fixed at construction, picks 18 text size and wrap-content width for
 * full screen, and 14 with match-parent width otherwise. A tap stores the tapped speed as current,
 * redraws every row so the highlight moves, then passes the speed to the optional listener. The
 * speed list is kept as given, and a null list shows no rows.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.player.model.Speed;

import java.util.List;

/**
 * Speed choices ("1.5X"), the current one highlighted; larger text in full screen.
 */
public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {
    private final Context context;
    private final boolean maxMode;
    private final List<Speed> speeds;
    private Speed current;
    private SpeedSelectListener listener;

    public SpeedAdapter(Context context, boolean maxMode, List<Speed> speeds, Speed current) {
        this.context = context;
        this.maxMode = maxMode;
        this.speeds = speeds;
        this.current = current;
    }

    public void setSelectListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(32, 24, 32, 24);
        tv.setTextSize(maxMode ? 18 : 14);
        // full screen lists the speeds in a row, half screen in a grid
        tv.setLayoutParams(new RecyclerView.LayoutParams(maxMode ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Speed speed = speeds.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(speed.getSpeed() + "X");
        // Rows match on the value returned by getSpeed, compared with ==, rather than on the Speed
        // object; a null current highlights nothing.
        tv.setTextColor(current != null && current.getSpeed() == speed.getSpeed() ? 0xFF2EC4B6 : 0xFFFFFFFF);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current changes before the redraw so the old row loses its colour in the same
                // pass; the listener hears of the choice only after that.
                current = speed;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSpeedSelected(speed);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called on it.
        return speeds == null ? 0 : speeds.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(Speed speed);
    }
}
