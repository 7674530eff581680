/*
 * Describes one node of a week task as a database entity and a Serializable value. The row holds
 * the owning user, user product, course and subject ids, and nodeId, parentId and level to place
 * the node in a hierarchy. It also holds the node's kind, state and progress, plus live data such
 * as live and group ids, times and teacher name. The full constructor leaves downLoadState at 0
 * and attachments null, and only later setter calls or field writes change them.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.model.Attachment;
import java.io.Serializable;

/**
 * A node of a study-abroad class week task.
 */
public class CGBJNode implements Serializable {

    /**
     * Pinned to 1 so Java serialization keeps a fixed version rather than one derived from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null for a new node until the table assigns a key.
     */
    private Long id;
    private String userId;
    private long userProductId;
    private long courseId;
    private long subjectId;
    /**
     * An int, not a boolean; this class does not check its values.
     */
    private int isFree;
    /**
     * supportReply and supportReplay (further down) are two separate fields, each with its own
     * getter, so check which one a caller reads.
     */
    private boolean supportReply;
    private boolean support;
    private int level;
    /**
     * nodeId, parentId and level place the node in a hierarchy; nothing here checks that parentId
     * names an existing node.
     */
    private long nodeId;
    private long parentId;
    private String time;
    private String name;
    private int type;
    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing a null into a boolean
     * throws NullPointerException.
     */
    private Boolean isFinished;
    private String cwCode;
    private int itemId;
    private long videoSize;
    private int hlsType;
    private long learningSubjectId;
    /**
     * Also a boxed Boolean and possibly null, so the same unboxing risk applies.
     */
    private Boolean lastStudy;
    /**
     * A boxed Double that may be null, unlike the text progress kept in StudyRecord.
     */
    private Double process;
    /**
     * long here but int in NearestLiveModel and StudyRecord_Live, so passing it across needs a
     * narrowing cast.
     */
    private long liveId;
    private long groupId;
    /**
     * Accessed as getLType and setLType, with a capital L.
     */
    private int lType;
    private int consumerType;
    /**
     * startTime and endTime are strings and are not parsed here.
     */
    private String startTime;
    private String endTime;
    private String teacherName;
    private boolean supportReplay;
    private int status;
    /** Download or live state shown in the list; not stored. */
    public int downLoadState;
    /** Attachment data as parsed from the response; not stored. */
    private Attachment attachments;

    public CGBJNode() {
    }

    /**
     * Sets every stored field in declaration order, with id first. downLoadState and attachments
     * keep their defaults of 0 and null.
     */
    public CGBJNode(Long id, String userId, long userProductId, long courseId, long subjectId, int isFree, boolean supportReply, boolean support, int level, long nodeId, long parentId, String time, String name, int type, Boolean isFinished, String cwCode, int itemId, long videoSize, int hlsType, long learningSubjectId, Boolean lastStudy, Double process, long liveId, long groupId, int lType, int consumerType, String startTime, String endTime, String teacherName, boolean supportReplay, int status) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        this.isFree = isFree;
        this.supportReply = supportReply;
        this.support = support;
        this.level = level;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.time = time;
        this.name = name;
        this.type = type;
        this.isFinished = isFinished;
        this.cwCode = cwCode;
        this.itemId = itemId;
        this.videoSize = videoSize;
        this.hlsType = hlsType;
        this.learningSubjectId = learningSubjectId;
        this.lastStudy = lastStudy;
        this.process = process;
        this.liveId = liveId;
        this.groupId = groupId;
        this.lType = lType;
        this.consumerType = consumerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.teacherName = teacherName;
        this.supportReplay = supportReplay;
        this.status = status;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public int getIsFree() {
        return this.isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public boolean getSupportReply() {
        return this.supportReply;
    }

    public void setSupportReply(boolean supportReply) {
        this.supportReply = supportReply;
    }

    public boolean getSupport() {
        return this.support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getIsFinished() {
        return this.isFinished;
    }

    public void setIsFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }

    public String getCwCode() {
        return this.cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getHlsType() {
        return this.hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public Boolean getLastStudy() {
        return this.lastStudy;
    }

    public void setLastStudy(Boolean lastStudy) {
        this.lastStudy = lastStudy;
    }

    /**
     * May return null; unboxing it into a double throws NullPointerException.
     */
    public Double getProcess() {
        return this.process;
    }

    public void setProcess(Double process) {
        this.process = process;
    }

    public long getLiveId() {
        return this.liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getLType() {
        return this.lType;
    }

    public void setLType(int lType) {
        this.lType = lType;
    }

    public int getConsumerType() {
        return this.consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean getSupportReplay() {
        return this.supportReplay;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Attachment getAttachments() {
        return attachments;
    }

    /**
     * Sets the field only in memory, and the full constructor never sets it.
     */
    public void setAttachments(Attachment attachments) {
        this.attachments = attachments;
    }

}
