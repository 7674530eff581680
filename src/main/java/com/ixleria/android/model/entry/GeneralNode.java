/*
 * Carries one node of a general course: identity and product fields, playback and download
 * attributes, option state, and in-memory links to a parent, children and an option group. The
 * links are plain fields, and nothing here keeps them consistent with each other or with the
 * stored parentId, so code that builds the tree must set both directions. copyObject clones the
 * node by serializing it, which also copies every object reachable through those links; the
 * transient daoSession is dropped.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.OptionGroupModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * A node of a general course. Nodes form a tree (parent, children); option nodes belong to an option group.
 */
public class GeneralNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A nullable Long; the other ids here are primitives, which default to 0 and cannot mark a
     * missing value.
     */
    private Long id;
    private boolean isXuanXiuKe;
    private String userId;
    private long userProductId;
    private long productId;
    private long courseId;
    private long subjectId;
    private long learningSubjectId;
    /**
     * Stored as a plain number; no link object in this class is derived from it.
     */
    private long cNodeId;
    private int level;
    private String cwCode;
    private long nodeId;
    private int hlsType;
    private boolean isRecommend;
    private int isFree;
    private long videoSize;
    private int type;
    private String itemId;
    private boolean isOption;
    private boolean isCurrentSelectOption;
    private String currentSelectOptionName;
    private String optionName;
    private String name;
    /**
     * A stored number kept apart from the parent object link: setParent does not change it, and
     * setting it does not change getParent.
     */
    private long parentId;
    private String remark;
    /**
     * A single Attachment object that is not transient, so serializing or copying the node writes
     * it too, and its class must be Serializable for copyObject to succeed.
     */
    private Attachment attachments;
    private int downLoadProductType;
    /** Download state shown in the list; not stored. */
    public int downLoadState;
    /** Download progress shown in the list; not stored. */
    public int downloadProcess;
    /** Child nodes; not stored. */
    private List<GeneralNode> children;
    /** Parent node, null at the root; not stored. */
    private GeneralNode parent;
    /** Option group of an option node; not stored. */
    private OptionGroupModel optionGroup;
    /** Set when the entity is loaded through GeneralNodeDao. */
    private transient DaoSession daoSession;

    /**
     * Leaves every primitive field at 0 or false and every object field null, including children
     * and parent.
     */
    public GeneralNode() {
    }

    /**
     * Sets the twenty-seven instance fields declared before downLoadState, in declaration order;
     * downLoadState, downloadProcess, children, parent and optionGroup are not parameters and stay
     * 0 or null.
     */
    public GeneralNode(Long id, boolean isXuanXiuKe, String userId, long userProductId, long productId, long courseId, long subjectId, long learningSubjectId, long cNodeId, int level, String cwCode, long nodeId, int hlsType, boolean isRecommend, int isFree, long videoSize, int type, String itemId, boolean isOption, boolean isCurrentSelectOption, String currentSelectOptionName, String optionName, String name, long parentId, String remark, Attachment attachments, int downLoadProductType) {
        this.id = id;
        this.isXuanXiuKe = isXuanXiuKe;
        this.userId = userId;
        this.userProductId = userProductId;
        this.productId = productId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        this.learningSubjectId = learningSubjectId;
        this.cNodeId = cNodeId;
        this.level = level;
        this.cwCode = cwCode;
        this.nodeId = nodeId;
        this.hlsType = hlsType;
        this.isRecommend = isRecommend;
        this.isFree = isFree;
        this.videoSize = videoSize;
        this.type = type;
        this.itemId = itemId;
        this.isOption = isOption;
        this.isCurrentSelectOption = isCurrentSelectOption;
        this.currentSelectOptionName = currentSelectOptionName;
        this.optionName = optionName;
        this.name = name;
        this.parentId = parentId;
        this.remark = remark;
        this.attachments = attachments;
        this.downLoadProductType = downLoadProductType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsXuanXiuKe() {
        return this.isXuanXiuKe;
    }

    public void setIsXuanXiuKe(boolean isXuanXiuKe) {
        this.isXuanXiuKe = isXuanXiuKe;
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

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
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

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getCNodeId() {
        return this.cNodeId;
    }

    public void setCNodeId(long cNodeId) {
        this.cNodeId = cNodeId;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCwCode() {
        return this.cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getHlsType() {
        return this.hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public boolean getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * isFree is an int, not a boolean like isRecommend or isOption, so this returns the raw value
     * and callers must compare it themselves.
     */
    public int getIsFree() {
        return this.isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean getIsOption() {
        return this.isOption;
    }

    public void setIsOption(boolean isOption) {
        this.isOption = isOption;
    }

    public boolean getIsCurrentSelectOption() {
        return this.isCurrentSelectOption;
    }

    public void setIsCurrentSelectOption(boolean isCurrentSelectOption) {
        this.isCurrentSelectOption = isCurrentSelectOption;
    }

    public String getCurrentSelectOptionName() {
        return this.currentSelectOptionName;
    }

    public void setCurrentSelectOptionName(String currentSelectOptionName) {
        this.currentSelectOptionName = currentSelectOptionName;
    }

    public String getOptionName() {
        return this.optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Attachment getAttachments() {
        return this.attachments;
    }

    public void setAttachments(Attachment attachments) {
        this.attachments = attachments;
    }

    public int getDownLoadProductType() {
        return this.downLoadProductType;
    }

    public void setDownLoadProductType(int downLoadProductType) {
        this.downLoadProductType = downLoadProductType;
    }

    /** Called by GeneralNodeDao when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        // daoSession is transient, so it is null on any node produced by deserialization or by
        // copyObject until it is set again here.
        this.daoSession = daoSession;
    }

    public List<GeneralNode> getChildren() {
        return children;
    }

    public void setChildren(List<GeneralNode> children) {
        // Stores the list reference as given, so later changes to the caller's list show through
        // getChildren; it does not set each child's parent.
        this.children = children;
    }

    public GeneralNode getParent() {
        return parent;
    }

    public void setParent(GeneralNode parent) {
        // Does not add this node to the parent's children list.
        this.parent = parent;
    }

    public OptionGroupModel getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(OptionGroupModel optionGroup) {
        // Holds a reference; the group is serialized with the node, so copyObject duplicates it
        // rather than sharing it.
        this.optionGroup = optionGroup;
    }

    /**
     * Deep copy through Java serialization, including parent and children. Returns null when the
     * copy fails.
     */
    public GeneralNode copyObject() {
        // Any Exception, including a NotSerializableException from a field whose class is not
        // Serializable, makes the method return null, so callers must check the result.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Writing this node also writes its parent, children, optionGroup and attachments, and
            // through them the whole connected tree. Serialization writes each object once, so the
            // parent and child links in the copy point at copied objects, not at the originals.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            // Closing flushes the object stream's buffer into the byte array; calling toByteArray
            // before that could return an incomplete stream.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            // The cast holds because the stream contains only the GeneralNode written above.
            GeneralNode copy = (GeneralNode) in.readObject();
            in.close();
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

}
