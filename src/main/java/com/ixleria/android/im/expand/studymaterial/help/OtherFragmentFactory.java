/*
 * Maps a type id from FragmentConstants to a new instance of the matching fragment, for
 * OtherActivity to display. Each of the eight constants has its own case, and each case builds its
 * fragment through that class's newInstance, so every call returns a fresh fragment.
 */
package com.ixleria.android.im.expand.studymaterial.help;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.im.expand.homework.ui.ImAllHomeworkListFragment;
import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeDetailFragment;
import com.ixleria.android.im.expand.notice.ui.ImTeamNoticeFragment;
import com.ixleria.android.im.expand.notify.fragment.ImHomeworkNotifyFragment;
import com.ixleria.android.im.expand.notify.fragment.ImLiveNotifyFragment;
import com.ixleria.android.im.expand.notify.fragment.ImQuestionNotifyFragment;
import com.ixleria.android.im.expand.studymaterial.fragment.StudyMaterialDetailFragment;
import com.ixleria.android.im.expand.studymaterial.fragment.StudyMaterialFragment;

public class OtherFragmentFactory {
    public static BaseFragment getOtherFragment(int typeId) {
        // Stays null for any id outside the eight constants, such as 0 when the typeId extra is
        // absent; OtherActivity then adds no fragment.
        BaseFragment fragment = null;
        switch (typeId) {
            case FragmentConstants.TYPE_STUDY_MATERIA://学习资料列表
                fragment = StudyMaterialFragment.newInstance();
                break;
            case FragmentConstants.TYPE_STUDY_MATERIA_DETAIL:
                fragment = StudyMaterialDetailFragment.newInstance();//学习资料详情
                break;
            case FragmentConstants.TYPE_LIVE_NOTIFY://通知直播
                fragment = ImLiveNotifyFragment.newInstance();
                break;
            case FragmentConstants.TYPE_TEAM_NOTICE://团队通知
                fragment = ImTeamNoticeFragment.newInstance();
                break;
            case FragmentConstants.TYPE_TEAM_NOTICE_DETAIL://团队通知详情
                fragment = ImTeamNoticeDetailFragment.newInstance();
                break;
            case FragmentConstants.TYPE_QUESTION_NOTIFY://问答通知
                fragment = ImQuestionNotifyFragment.newInstance();
                break;
            case FragmentConstants.TYPE_HOMEWORK_NOTIFY://作业通知
                fragment = ImHomeworkNotifyFragment.newInstance();
                break;
            case FragmentConstants.TYPE_HOMEWORK_LIST://全部作业
                fragment = ImAllHomeworkListFragment.newInstance();
                break;
        }
        return fragment;
    }
}
