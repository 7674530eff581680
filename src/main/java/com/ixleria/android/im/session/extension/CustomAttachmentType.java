/*
 * Numeric codes for the kinds of attachment. The later names reuse earlier values, so Guess,
 * StudyMaterial and HomeWork equal 1, 2 and 3.
 */
package com.ixleria.android.im.session.extension;

/**
 * 自定义消息附件的类型
 */
public interface CustomAttachmentType {
    int Notice = 1; //团队公告
    int SnapChat = 2;
    int Sticker = 3;

    int RTS = 4;
    int RedPacket = 5;
    int OpenedRedPacket = 6;


    /**
     * An alias cannot share a switch with the name it copies, since duplicate case labels do not
     * compile.
     */
    int Guess = Notice; //猜拳 1

    int StudyMaterial = SnapChat;//学习资料 2

    int HomeWork = Sticker;//作业类型  3

    int HomeworkRemind = 300;
    int HomeWorkSunmit = 301;
    int HomeworkComment = 302;


}
