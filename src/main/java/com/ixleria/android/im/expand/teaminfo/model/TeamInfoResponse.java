/*
 * Response shape for a team's detail summary: a wrapper object grouping three sections. Homework
 * carries a count, notices carry the latest notice text, and files carry a count. The wrapper
 * starts non-null, but each section field starts null and stays null unless set. Readers must
 * therefore check every section for null before reading its value.
 */
package com.ixleria.android.im.expand.teaminfo.model;

import com.ixleria.android.BaseResponseMode;

public class TeamInfoResponse extends BaseResponseMode {

    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Unlike obj, these three sections have no default instance.
         */
        private TeamHomework teamHomework;
        private TeamNotice teamNotice;
        private TeamFile teamFile;

        public TeamHomework getTeamHomework() {
            return teamHomework;
        }

        public void setTeamHomework(TeamHomework teamHomework) {
            this.teamHomework = teamHomework;
        }

        public TeamNotice getTeamNotice() {
            return teamNotice;
        }

        public void setTeamNotice(TeamNotice teamNotice) {
            this.teamNotice = teamNotice;
        }

        public TeamFile getTeamFile() {
            return teamFile;
        }

        public void setTeamFile(TeamFile teamFile) {
            this.teamFile = teamFile;
        }
    }

    public static class TeamHomework {
        /**
         * Stays 0 until set.
         */
        private int homeworkCount;

        public int getHomeworkCount() {
            return homeworkCount;
        }

        public void setHomeworkCount(int homeworkCount) {
            this.homeworkCount = homeworkCount;
        }
    }

    public static class TeamNotice {
        /**
         * Stays null until set, so display code must handle a missing notice.
         */
        private String latestNoticeContent;

        public String getLatestNoticeContent() {
            return latestNoticeContent;
        }

        public void setLatestNoticeContent(String latestNoticeContent) {
            this.latestNoticeContent = latestNoticeContent;
        }
    }

    public static class TeamFile {
        /**
         * Stays 0 until set.
         */
        private int fileCount;

        public int getFileCount() {
            return fileCount;
        }

        public void setFileCount(int fileCount) {
            this.fileCount = fileCount;
        }
    }
}
