/*
 * Type ids passed as OtherActivity's "typeId" extra; OtherFragmentFactory switches on them to pick
 * the screen each comment names, so every value must stay distinct.
 */
package com.ixleria.android.im.expand.studymaterial.help;

public class FragmentConstants {
    //学习资料列表
    public static final int TYPE_STUDY_MATERIA = 1;
    //学习资料详情
    public static final int TYPE_STUDY_MATERIA_DETAIL = 2;
    //直播通知
    public static final int TYPE_LIVE_NOTIFY = 3;
    //团队通知
    public static final int TYPE_TEAM_NOTICE = 4;
    //团队通知详情
    public static final int TYPE_TEAM_NOTICE_DETAIL = 5;
    //问答通知
    public static final int TYPE_QUESTION_NOTIFY = 6;
    //作业通知
    public static final int TYPE_HOMEWORK_NOTIFY = 7;
    //全部作业列表
    public static final int TYPE_HOMEWORK_LIST = 8;

}
