/*
 * Backs a two-group expandable list: key 0 of a map holds keyword beans shown under a "重点词汇"
 * header, and key 1 holds sentence beans shown under "语句练习". Callers fill the groups with
 * setGroupItems, and each row reads its bean's word or sentence text, translation and playing
 * flag. Playback state lives on the beans themselves: clearPlayingState and setChildPlaying flip
 * the flags, and rows pick them up the next time the list redraws, because neither method
 * refreshes the list.
 */
package com.ixleria.android.kouyu.sentence;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.oldclass.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SentenceAdapter extends BaseExpandableListAdapter {

    /**
     * Maps group position to that group's child list. The group count is the number of keys
     * present, and positions 0 to size-1 are looked up as keys, so a missing key yields zero
     * children.
     */
    private Map<Integer, List<Object>> childrenMap = new HashMap<>();

    @Override
    public int getGroupCount() {
        return childrenMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenMap.get(groupPosition) != null ? childrenMap.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just its boxed position; the header text is chosen from the position
        // in getGroupView.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenMap.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, which only holds together because hasStableIds returns false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sen_header, parent, false);
            groupViewHolder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Visibility is reset first because a recycled header may have been hidden earlier for an
        // empty keyword group.
        groupViewHolder.headerView.setVisibility(View.VISIBLE);
        if (groupPosition == 0) {
            groupViewHolder.headerView.setText("重点词汇");
            // An empty keyword group keeps its row but hides the header text, so no title shows
            // above nothing.
            if (getChildrenCount(groupPosition) == 0) {
                groupViewHolder.headerView.setVisibility(View.GONE);
            }
        } else {
            groupViewHolder.headerView.setText("语句练习");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sen_list, parent, false);
            viewHolder.childLayout = (RelativeLayout) convertView.findViewById(R.id.rl_child);
            viewHolder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.sentenceView = (TextView) convertView.findViewById(R.id.tv_sentence);
            viewHolder.translateView = (TextView) convertView.findViewById(R.id.tv_sentence_translate);
            viewHolder.voiceView = (ImageView) convertView.findViewById(R.id.img_voice);
            viewHolder.dividerView = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Group 0 rows never show an index, so keyword rows always take the left-margin branch
        // below.
        if (groupPosition == 0) { // 重点词汇
            viewHolder.indexView.setVisibility(View.GONE);
            // The cast relies on setGroupItems having stored KeywordsBean objects under key 0, as
            // the next branch relies on SentencesBean objects under key 1.
            SenDetailResponse.ObjBean.KeywordsBean item = (SenDetailResponse.ObjBean.KeywordsBean) childrenMap.get(groupPosition).get(childPosition);
            viewHolder.sentenceView.setText(item.getWord().getWordName());
            viewHolder.translateView.setText(item.getWord().getWordTranslate());
            viewHolder.translateView.setMaxLines(2);
            viewHolder.translateView.setEllipsize(TextUtils.TruncateAt.END);
            // A playing item gets the animated horn drawable, which has to be started after
            // setImageResource; otherwise the static frame is shown.
            if (item.isPlaying()) {
                viewHolder.voiceView.setImageResource(R.drawable.spoken_green_bugle);
                ((AnimationDrawable) viewHolder.voiceView.getDrawable()).start();
            } else {
                viewHolder.voiceView.setImageResource(R.drawable.spoken_green_bugle3);
            }
        } else if (groupPosition == 1) { // 语句练习
            SenDetailResponse.ObjBean.SentencesBean item = (SenDetailResponse.ObjBean.SentencesBean) childrenMap.get(groupPosition).get(childPosition);
            // A lone sentence is shown without numbering; with several, the index is position plus
            // one, e.g. the third sentence reads "3.".
            if (childrenMap.get(groupPosition).size() == 1) {
                viewHolder.indexView.setVisibility(View.GONE);
            } else {
                viewHolder.indexView.setVisibility(View.VISIBLE);
                viewHolder.indexView.setText((childPosition + 1) + ".");
            }
            viewHolder.sentenceView.setText(item.getSentenceName());
            viewHolder.translateView.setText(item.getSentenceTranslate());
            if (item.isPlaying()) {
                viewHolder.voiceView.setImageResource(R.drawable.spoken_green_bugle);
                ((AnimationDrawable) viewHolder.voiceView.getDrawable()).start();
            } else {
                viewHolder.voiceView.setImageResource(R.drawable.spoken_green_bugle3);
            }
        }

        // 语句前面的序号隐藏时给语句加上左边距，序号显示时去掉左边距
        if (viewHolder.indexView.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.sentenceView.getLayoutParams();
            params.leftMargin = convertView.getContext().getResources().getDimensionPixelSize(R.dimen.x15);
            viewHolder.sentenceView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.sentenceView.getLayoutParams();
            params.leftMargin = 0;
            viewHolder.sentenceView.setLayoutParams(params);
        }

        // The divider is hidden only under the last child of a group that is not the final group;
        // with two groups, the last keyword loses its divider while the last sentence keeps one.
        if (isLastChild && groupPosition != childrenMap.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setGroupItems(List items, int position) {
        // The list is stored as given, not copied, so later changes to it show up in the adapter.
        childrenMap.put(position, items);
    }

    /**
     * Returns the stored sentence list itself, or null if key 1 was never set.
     */
    public List<Object> getSentences() {
        return childrenMap.get(1);
    }

    private List<Object> getKeywords() {
        return childrenMap.get(0);
    }

    /**
     * Clears at most one playing flag per group: each loop stops at the first playing bean, so any
     * further playing beans in the same group keep their flag.
     */
    public void clearPlayingState() {
        if (getKeywords() != null) {
            for (Object item : getKeywords()) {
                SenDetailResponse.ObjBean.KeywordsBean bean = (SenDetailResponse.ObjBean.KeywordsBean) item;
                if (bean.isPlaying()) {
                    bean.setIsPlaying(false);
                    break;
                }
            }
        }
        if (getSentences() != null) {
            for (Object item : getSentences()) {
                SenDetailResponse.ObjBean.SentencesBean bean = (SenDetailResponse.ObjBean.SentencesBean) item;
                if (bean.isPlaying()) {
                    bean.setIsPlaying(false);
                    break;
                }
            }
        }
    }

    /**
     * Only marks the bean; it neither clears other flags nor refreshes the list, so clearing
     * earlier flags and redrawing are left to the caller.
     */
    public void setChildPlaying(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            ((SenDetailResponse.ObjBean.KeywordsBean) getChild(groupPosition, childPosition)).setIsPlaying(true);
        }
        if (groupPosition == 1) {
            ((SenDetailResponse.ObjBean.SentencesBean) getChild(groupPosition, childPosition)).setIsPlaying(true);
        }
    }

    /**
     * Caches the header TextView on the recycled group view through its tag.
     */
    private class GroupViewHolder {
        TextView headerView;
    }

    private class ChildViewHolder {
        RelativeLayout childLayout; // 实际上代表一个子选项
        TextView indexView; // 代表这个子选项前面对应的序号
        TextView sentenceView; // 代表具体的语句
        TextView translateView; // 代表语句对应的翻译
        ImageView voiceView; // 播放按钮
        View dividerView; // 分割线
    }

}
