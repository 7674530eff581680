/*
 * Lays out a question thread as rows: row 0 is the original question with its answer, and each
 * later row is a follow-up from askList with its own answer. getItemCount reports no rows until a
 * question exists; bindItem picks the data for a position and hands it to bindQuestion and
 * bindAnswer, which fill one shared row layout and give each row two nested horizontal image
 * lists. Image strings are split on ';' into URL lists that ImageAdapter2 loads with Glide and
 * opens in a preview on tap. Tapping a row's cancel text asks for confirmation and only then
 * reports the row position through CancelListener.
 */
package com.ixleria.android.dayi.questiondetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.dayi.model.QuestionDetailResponse;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.DateUtils;
import com.ixleria.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by the activity; while null, confirming a cancel does nothing.
     */
    private CancelListener cancelListener;
    /**
     * Swapped wholesale by updateData; every count and bind reads from whichever object is
     * current.
     */
    private QuestionDetailResponse.ObjBean detail;
    private Context context;

    public QuestionDetailAdapter(Context context, QuestionDetailResponse.ObjBean detail) {
        this.context = context;
        this.detail = detail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_detail_recyclerview, null);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuestionViewHolder h = (QuestionViewHolder) holder;
        bindItem(h, position);
        // The listener captures the position from this bind, so it reports the row index as it was
        // when bound; the callback's view argument is the one the dialog passes to its confirm
        // listener, not the row's cancel text.
        h.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManger.showPromptDialog(context, "确认撤销提问？", "确认",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (cancelListener != null) {
                                    cancelListener.onCancelQuestion(v, position);
                                }
                            }
                        }, "取消");
            }
        });
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public int getItemCount() {
        // No question gives 0 rows; otherwise one row for the question plus one per follow-up,
        // e.g. a question with 2 follow-ups gives 3 rows, and a null or empty askList gives 1.
        return detail.getQuestion() == null ? 0 : ((detail.getAskList() != null && detail.getAskList()
                .size() > 0) ? (detail.getAskList().size() + 1) : 1);
    }

    public void updateData(QuestionDetailResponse.ObjBean detail) {
        this.detail = detail;
        // Rebinds every visible row, since the whole thread may have changed.
        notifyDataSetChanged();
    }

    /**
     * 绑定View数据
     */

    private void bindItem(QuestionViewHolder holder, int position) {

        // Holders are recycled, which is why both branches set the row backgrounds and the hint
        // and video visibilities they use instead of relying on a fresh view.
        QuestionDetailResponse.ObjBean.QuestionBean question = detail.getQuestion();
        QuestionDetailResponse.ObjBean.AnswerBean answer =  detail.getAnswer();
        List<QuestionDetailResponse.ObjBean.AskListBean> askList = detail.getAskList();
        // Row 0 uses white backgrounds and carries the original question; its status reads 已回答
        // when the teacher has answered and 待回答 otherwise.
        if (position == 0) {

            holder.askContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.answerRootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            if(question != null) {
                // createTime is a numeric string parsed to a long before formatting, so a
                // non-numeric value throws here.
                String askTime = DateUtils.formatDateTime(
                        Long.parseLong(question.getCreateTime()));
                String askStatus = question.isTeacherIsAnswer() ? "已回答" : "待回答";
                String askContent = question.getContent();
                String askImages = question.getImgUrls();
                List<String> askImagesList = splitImages(askImages);
                // isQuestionIsAnswer, not isTeacherIsAnswer, decides in bindQuestion whether the
                // answer block or the cancel text shows.
                boolean isAnswered = question.isQuestionIsAnswer();

                boolean isAskFormula = question.isImglabel(); // 是否是公式
                // 视频见解逻辑处理
                if (question.getType() == 2) {
                    // Type 2 questions carry a video position and show the video block; every
                    // other type hides it.
                    String beginTime = question.getBeginTime();
                    String videoLength = question.getVideoLength();
                    String videoContent = question.getVideoName();
                    holder.videoAskContainer.setVisibility(View.VISIBLE);
                    bindVideoInfo(holder, beginTime, videoLength, videoContent);
                } else {
                    holder.videoAskContainer.setVisibility(View.GONE);
                }
                if (isAskFormula) {
                    holder.askFormulaHint.setVisibility(View.VISIBLE);
                } else {
                    holder.askFormulaHint.setVisibility(View.GONE);
                }
                bindQuestion(holder, "问", askTime, askStatus, askContent,
                        askImagesList, isAnswered);
            }
            // Without an answer object the answer texts are not rebound; whether the answer block
            // shows comes from bindQuestion's isAnswered.
            if(answer != null) {
                //有回复问题
                String answerTime = DateUtils.formatDateTime(Long.parseLong(answer.getCreateTime()));
                String answerContent = answer.getContent();
                if (answer.isImglabel()) {
                    holder.answerFormulaHint.setVisibility(View.VISIBLE);
                } else {
                    holder.answerFormulaHint.setVisibility(View.GONE);
                }
                List<String> answerImages = splitImages(answer.getImgUrls());
                bindAnswer(holder, answerTime, answerContent, answerImages);
            }
        } else {
            //跟问
            holder.videoAskContainer.setVisibility(View.GONE);
            // Follow-up rows use the c_fbfbff background and always hide the video block, which a
            // recycled row-0 holder may have shown.
            holder.askContainer.setBackgroundColor(context.getResources().getColor(R.color.c_fbfbff));
            holder.answerRootLayout.setBackgroundColor(context.getResources().getColor(R.color.c_fbfbff));

            if(askList != null && askList.get(position-1) != null) {
                // position is at least 1 in this branch, so position-1 maps row 1 to askList index
                // 0; getItemCount only exceeds 1 when askList is non-empty, which keeps the index
                // in range.
                QuestionDetailResponse.ObjBean.AskListBean ask = askList.get(position-1);
                QuestionDetailResponse.ObjBean.AnswerBean ans = ask.getAnswer();
                if(ask != null) {
                    String askTime = DateUtils.formatDateTime(Long.parseLong(ask.getCreateTime()));
                    String askContent = ask.getContent();
                    List<String> askImages = splitImages(ask.getImgUrls());
                    boolean isAnswered = ask.isQuestionIsAnswer();

                    // Follow-ups show no status text; since the empty string is not 待回答,
                    // bindQuestion gives it the c_00b2b8 colour.
                    String askStatus = "";
                    if(ask.isImglabel()) {
                        holder.askFormulaHint.setVisibility(View.VISIBLE);
                    } else {
                        holder.askFormulaHint.setVisibility(View.GONE);
                    }
                    // 追 labels the row as a follow-up, where row 0 uses 问.
                    bindQuestion(holder, "追", askTime, askStatus, askContent, askImages, isAnswered);
                }
                if(ans != null) {
                    String answerTime = DateUtils.formatDateTime(Long.parseLong(ans.getCreateTime()));
                    String answerContent = ans.getContent();
                    if (ans.isImglabel()) {
                        holder.answerFormulaHint.setVisibility(View.VISIBLE);
                    } else {
                        holder.answerFormulaHint.setVisibility(View.GONE);
                    }
                    List<String> answerImages = splitImages(ans.getImgUrls());

                    bindAnswer(holder, answerTime, answerContent, answerImages);
                }
            }
        }

    }

    /**
     * 获得问题图片列表
     */
    private List<String> splitImages(String askImages) {
        List<String> askImagesList = new ArrayList<>();

        // Null or empty input returns an empty list; otherwise String.split drops trailing empty
        // parts, so "a;b;" gives [a, b], while ";a" keeps a leading "" entry. The split result is
        // a fixed-size list.
        if (askImages != null && !askImages.isEmpty()) {
            askImagesList = Arrays.asList(askImages.split(";"));
        }
        return askImagesList;
    }

    /**
     * The time line reads beginTime + "/" + length, e.g. "3" and "10" become "3/10".
     */
    private void bindVideoInfo(QuestionViewHolder holder, String beginTime, String videoAskLength, String videoContent) {
        //视频播放内容
        holder.videoAskContentText.setText(videoContent);
        //视频时长
        holder.videoAskTimeText.setText(beginTime + "/" + videoAskLength);
    }

    private void bindQuestion(QuestionViewHolder holder, String tip, String askTime, String askStatus,
                              String askContent, List<String> askImagesList, boolean isAnswered) {
        holder.tipText.setText(tip);
        holder.askTimeText.setText(askTime);
        holder.askStatusText.setText(askStatus);
        holder.askContentText.setText(askContent);
        // An answered question shows its answer block and hides cancel; an unanswered one hides
        // the answer and offers cancel.
        if (isAnswered) {
            holder.answerContainer.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.answerContainer.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
        // 设置状态颜色
        if ("待回答".equals(askStatus)) {
            // The colour follows the status text itself, so only 待回答 gets c_fe7e00.
            holder.askStatusText.setTextColor(context.getResources().getColor(R.color.c_fe7e00));
        } else {
            holder.askStatusText.setTextColor(context.getResources().getColor(R.color.c_00b2b8));
        }
        // 设置问题图片container
        holder.askImageList.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A new layout manager and ImageAdapter2 are set on every bind, so a recycled row never
        // shows the previous row's images.
        holder.askImageList.setAdapter(
                new ImageAdapter2(askImagesList));
    }

    private void bindAnswer(QuestionViewHolder holder, String answerTime,
                            String answerContent, List<String> answerImages) {

        // Called only when an answer object exists; the answer block's visibility is decided in
        // bindQuestion.
        holder.answerTimeText.setText(answerTime);
        holder.answerContentText.setText(answerContent);
        holder.answerImageList.setLayoutManager(
                 new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
       holder.answerImageList.setAdapter(
                   new ImageAdapter2(answerImages));
    }


    /**
     * Inner and non-static so it can use the outer context for inflating and previews; each
     * instance wraps one row's URL list.
     */
    private class ImageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<String> images;

        public ImageAdapter2(List<String> images) {
            this.images = images;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_question_imgage, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Thumbnail taps open the preview with the full list and this index, so the preview
            // can start at the tapped image.
            ImageViewHolder vh = (ImageViewHolder) holder;
            String url = images.get(position);
            loadImage(url, vh.thumbnail);
            vh.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NetworkUtils.showImagePreview(context, images, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnail;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView
                        .findViewById(R.id.iv_ask_question_img);
            }
        }
    }

    private void loadImage(String iconUrl, ImageView iconImage) {
        // Glide is tied to the application instance rather than this adapter's context; a failed
        // load shows icon_default_avatar, and centerCrop fills the thumbnail.
        Glide
                .with(IxleriaApp.getInstance())
                .load(iconUrl)
                .error(R.drawable.icon_default_avatar)
                .centerCrop()
                .into(iconImage);
    }

    /**
     * Implemented by QuestionDetailActivity, which forwards the current detail and the row
     * position to its presenter.
     */
    public interface CancelListener {

        void onCancelQuestion(View cancelButton, int postition);

    }

    /**
     * Looks each view up once per inflated row so that binds only set values.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView tipText, askTimeText, askStatusText, askContentText,
                cancelButton, answerTimeText, answerContentText;
        public RecyclerView answerImageList;
        public RecyclerView askImageList;
        public RelativeLayout answerContainer;
        public RelativeLayout videoAskContainer;
        public TextView videoAskContentText;
        public TextView videoAskTimeText;
        public TextView askFormulaHint, answerFormulaHint;
        public RelativeLayout askContainer;
        public RelativeLayout answerRootLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            tipText = (TextView) itemView.findViewById(R.id.tv_ask_tip);
            askTimeText = (TextView) itemView.findViewById(R.id.tv_ask_question_time);
            askStatusText = (TextView) itemView
                    .findViewById(R.id.tv_ask_question_status);
            askContentText = (TextView) itemView
                    .findViewById(R.id.tv_ask_question_content);
            cancelButton = (TextView) itemView.findViewById(R.id.tv_cancel_question);
            answerTimeText = (TextView) itemView
                    .findViewById(R.id.tv_anwser_question_time);
            answerContentText = (TextView) itemView
                    .findViewById(R.id.tv_anwser_question_content);
            answerContainer = (RelativeLayout) itemView
                    .findViewById(R.id.rl_anwser_question_container);
            askImageList = (RecyclerView) itemView
                    .findViewById(R.id.rv_img_recyclerview);
            answerImageList = (RecyclerView) itemView
                    .findViewById(R.id.rv_anwser_img_recyclerview);
            videoAskContainer = (RelativeLayout) itemView
                    .findViewById(R.id.rl_video_ask_content_container);
            videoAskContentText = (TextView) itemView
                    .findViewById(R.id.tv_video_ask_content);
            videoAskTimeText = (TextView) itemView
                    .findViewById(R.id.tv_video_ask_time);
            askFormulaHint = (TextView) itemView.findViewById(R.id.tv_do_not_show_formula);
            answerFormulaHint = (TextView) itemView.findViewById(R.id.tv_answer_do_not_show_formula);
            askContainer = (RelativeLayout) itemView.findViewById(R.id.rl_ask_question_container);
            // answerRootLayout and answerContainer resolve the same id, so the background set on
            // one and the visibility set on the other act on a single layout.
            answerRootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_anwser_question_container);
        }
    }
}
