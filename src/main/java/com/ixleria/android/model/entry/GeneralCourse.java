/*
 * Combines the fields of one course with in-memory links that build a course tree: cNode holds
 * child courses, parent points up, and nodes holds the course's nodes. The links are independent
 * fields, so code that builds the tree must set both a child's parent and the parent's cNode.
 * getJuniors walks down through cNode and getElders walks up through parent. Serializing a course
 * writes everything reachable through these links and selectModel, but drops the transient
 * daoSession.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.SelectModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course of a general product. Courses form a tree (parent, children); nodes are the course's leaf content.
 */
public class GeneralCourse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A nullable Long, separate from the primitive id field, which cannot be null and defaults to
     * 0.
     */
    private Long keyId;
    private boolean isXuanXiuKe;
    private String userId;
    private long userProductId;
    private long productId;
    private long courseId;
    private long subjectId;
    private boolean isChoosed;
    private long learningSubjectId;
    private int type;
    private long pId;
    private int totalNum;
    private String name;
    private long id;
    /** Selection state in the downloaded list; not stored. */
    public SelectModel selectModel = new SelectModel();
    /** Number of downloaded items below this course; not stored. */
    public int downLoadedCount;
    /** Nodes as parsed from the course response; not stored. */
    private List<GeneralNode> nodes;
    /** Child courses; not stored. */
    private List<GeneralCourse> cNode;
    /** Parent course, null at the root; not stored. */
    private GeneralCourse parent;
    /** Set when the entity is loaded through GeneralCourseDao. */
    private transient DaoSession daoSession;

    /**
     * The selectModel initializer still runs here, so selectModel starts non-null; every other
     * field keeps its default.
     */
    public GeneralCourse() {
    }

    /**
     * Sets the fourteen non-link fields in declaration order; selectModel still gets a fresh
     * SelectModel from its initializer, while nodes, cNode, parent and downLoadedCount stay null
     * or 0.
     */
    public GeneralCourse(Long keyId, boolean isXuanXiuKe, String userId, long userProductId, long productId, long courseId, long subjectId, boolean isChoosed, long learningSubjectId, int type, long pId, int totalNum, String name, long id) {
        this.keyId = keyId;
        this.isXuanXiuKe = isXuanXiuKe;
        this.userId = userId;
        this.userProductId = userProductId;
        this.productId = productId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        this.isChoosed = isChoosed;
        this.learningSubjectId = learningSubjectId;
        this.type = type;
        this.pId = pId;
        this.totalNum = totalNum;
        this.name = name;
        this.id = id;
    }

    public Long getKeyId() {
        return this.keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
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

    public boolean getIsChoosed() {
        return this.isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public long getLearningSubjectId() {
        return this.learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPId() {
        return this.pId;
    }

    public void setPId(long pId) {
        this.pId = pId;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** Called by GeneralCourseDao when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        // daoSession is transient, so a deserialized course comes back with it null until this
        // method is called again.
        this.daoSession = daoSession;
    }

    public List<GeneralNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<GeneralNode> nodes) {
        this.nodes = nodes;
    }

    public List<GeneralCourse> getCNode() {
        return cNode;
    }

    public void setCNode(List<GeneralCourse> cNode) {
        // Only replaces the list reference and does not set each child's parent, so getElders on a
        // child finds nothing until setParent is called on that child.
        this.cNode = cNode;
    }

    public GeneralCourse getParent() {
        return parent;
    }

    public void setParent(GeneralCourse parent) {
        // Does not add this course to the parent's cNode, so getJuniors on the parent will not
        // reach it.
        this.parent = parent;
    }

    /** All descendants, depth first; never null. */
    public List<GeneralCourse> getJuniors() {
        // Builds a new list on each call, in pre-order: each child is added before its own
        // descendants. For A with children B and C, and D under B, A.getJuniors() returns [B, D,
        // C]. The course itself is not included, and cNode must form a tree, because a course
        // reachable from its own children would recurse without end.
        List<GeneralCourse> juniors = new ArrayList<>();
        if (cNode != null) {
            for (GeneralCourse child : cNode) {
                juniors.add(child);
                juniors.addAll(child.getJuniors());
            }
        }
        return juniors;
    }

    /** All ancestors, nearest first; never null. */
    public List<GeneralCourse> getElders() {
        List<GeneralCourse> elders = new ArrayList<>();
        // Follows parent links only and starts at the parent, not at this course: for D under B
        // under A, D.getElders() returns [B, A], and a root course returns an empty list.
        for (GeneralCourse p = parent; p != null; p = p.getParent()) {
            elders.add(p);
        }
        return elders;
    }

}
