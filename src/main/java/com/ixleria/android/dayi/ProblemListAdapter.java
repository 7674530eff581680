package com.ixleria.android.dayi;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixleria.android.dayi.model.ProblemListResponse;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rows of the user's questions. Each row with images nests its own ImageListAdapter, which shares
 * this adapter's listener.
 */
public class ProblemListAdapter extends RecyclerView.Adapter {

    private ItemClickListener listener;
    private Context context;
    private List<ProblemListResponse.ObjBean.QuestionListBean> questions;


    /**
     * Call this before rows are created. Each holder captures the listener at creation, so a later
     * change only reaches image strips bound afterwards.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ProblemListAdapter(Context context, List<ProblemListResponse.ObjBean.QuestionListBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setQuestions(List<ProblemListResponse.ObjBean.QuestionListBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProblemViewHolder(parent,viewType);
    }

    public ProblemViewHolder createProblemViewHolder(ViewGroup parent, int viewType){
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.dayi_problem_list_item_layout, parent, false);
        return new ProblemViewHolder(itemLayout, listener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProblem((ProblemViewHolder)holder, position);
    }

    public void bindProblem(ProblemViewHolder holder, int position){
        ProblemListResponse.ObjBean.QuestionListBean question = questions.get(position);
        holder.timeView.setText(DateUtils.formatDateTime(Long.valueOf(question.getNewTime())));
        holder.contentView.setText(question.getContent());
        // A null or empty image list hides the strip. Otherwise a new adapter is set on every
        // bind, and visibility is restored for recycled rows.
        if( question.getImgList() == null || question.getImgList().size() == 0  ){
            holder.imageRecyclerView.setVisibility(View.GONE);
        } else {
            // Image taps report position + 1. Images in the first row report 1, while a tap
            // elsewhere on that row reports 0.
            ImageListAdapter adapter = new ImageListAdapter(context, question.getImgList(), listener, position + 1);
            holder.imageRecyclerView.setAdapter(adapter);
            holder.imageRecyclerView.setVisibility(View.VISIBLE);
        }

        // Every flag below sets both branches, because a recycled holder keeps the previous row's
        // text, color and visibility.
        if (question.isTeacherIsAnswer()){
            holder.statusView.setText("已回答");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.c_00b2b8));
        }else {
            holder.statusView.setText("待回答");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.c_fe7e00));
        }
        holder.replyView.setText(question.getReplyNum() + "回复");
        holder.askView.setText(question.getAskNum() + "追问");
        // Only getIsRead() == 1 hides the unread dot. Any other value shows it.
        if (question.getIsRead() == 1){
            holder.readFlagView.setVisibility(View.GONE);
        }else {
            holder.readFlagView.setVisibility(View.VISIBLE);
        }

        // Only type 2 shows the video block. The time text is plain concatenation: beginTime 120
        // and videoLength 3600 show "120/3600".
        if (question.getType() == 2){
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.videoNameView.setText(question.getVideoName());
            holder.videoTimeView.setText(question.getBeginTime() + "/" + question.getVideoLength());
        }else {
            holder.videoLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    class ProblemViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView contentView;
        public TextView statusView;
        public TextView videoNameView;
        public TextView videoTimeView;
        public TextView replyView;
        public TextView askView;
        public RelativeLayout videoLayout;
        public RecyclerView imageRecyclerView;
        public View readFlagView;

        public ProblemViewHolder(final View itemView, final ItemClickListener listener) {
            super(itemView);

            imageRecyclerView = (RecyclerView) itemView.findViewById(R.id.img_recyclerView);
            // The horizontal layout manager is set once per holder, since holders are reused
            // across rows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecyclerView.setLayoutManager(layoutManager);

            contentView = (TextView)itemView.findViewById(R.id.txt_content);
            statusView = (TextView)itemView.findViewById(R.id.txt_status);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            videoNameView = (TextView)itemView.findViewById(R.id.txt_video_name);
            videoTimeView = (TextView)itemView.findViewById(R.id.txt_video_time);
            replyView = (TextView)itemView.findViewById(R.id.txt_reply);
            askView = (TextView)itemView.findViewById(R.id.txt_zhuiwen);
            videoLayout = (RelativeLayout)itemView.findViewById(R.id.layout_video);
            readFlagView = itemView.findViewById(R.id.view_is_read);

            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            handleDisposable(disposable);
                        }

                        public void handleDisposable(Disposable disposable) {

                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // getAdapterPosition() starts at 0 and is -1 if the row is being
                            // removed when the click arrives.
                            if (listener != null){
                                listener.onItemClick(itemView, getAdapterPosition());
                            }
                        }
                    });
        }
    }

}
