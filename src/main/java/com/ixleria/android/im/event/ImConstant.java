/*
 * Shared messaging constants: extension keys read from system notifications, notification category
 * codes, notice types, a team-notice message type, download display states, and file extensions
 * grouped by the viewer kind that previews them.
 */
package com.ixleria.android.im.event;

public class ImConstant {
	public static final String MessageExtensionNotifyTypeTag = "extension_notify_type";//系统通知上的标识
	public static final String MessageExtensionNotifyContentTag = "extension_notify_content";
	public static final String MessageExtensionNotifyUserIdTag = "extension_notify_user_id";

	public static final int SystemMessageNotify = 0;//系统消息
	public static final int LiveMessageNotify = 1;//直播消息
	public static final int QuestionMessageNotify = 2;//答疑消息
	public static final int HomeworkMessageNotify = 3;//作业消息

	/**
	 * The values do not follow declaration order: Null is 0, Normal 1 and Top 2.
	 */
	public static final int NoticeTypeNormal = 1;
	public static final int NoticeTypeNull = 0;
	public static final int NoticeTypeTop = 2;

	public static final int imMessageTypeTeamNotice = 1;

	//下载状态
	public static final int DOWN_LOAD_TYPE_NONE =1 ;
	/**
	 * These display states start at 1, so 0 is not a valid download state here.
	 */
	public static final int DOWN_LOAD_TYPE_ING =2;
	public static final int DOWN_LOAD_TYPE_DONE =3;
	//预览格式图片
	public static final String FILE_EXT_PICTURE_BMP = "bmp";
	/**
	 * Extensions are lowercase and carry no leading dot.
	 */
	public static final String FILE_EXT_PICTURE_PNG = "png";
	public static final String FILE_EXT_PICTURE_GIF = "gif";
	public static final String FILE_EXT_PICTURE_JPEG = "jpeg";
	public static final String FILE_EXT_PICTURE_JPG = "jpg";
	//Word and Txt
	public static final String FILE_EXT_WORD = "doc";
	public static final String FILE_EXT_WORDX = "docx";
	public static final String FILE_EXT_TXT = "txt";
	//PDF
	public static final String FILE_EXT_PDF = "pdf";
	//Excel
	public static final String FILE_EXT_EXCELX = "xlsx";
	public static final String FILE_EXT_EXCEL = "xls";
	//PPT
	public static final String FILE_EXT_PPT = "ppt";
	public static final String FILE_EXT_PPTX = "pptx";
}
