/*
 * A tree node holding any data, its parent, its child list, its depth and an open flag that starts
 * true. addChild links nodes: it sets the child's parent and gives it a level one deeper than this
 * node's.
 */
package com.ixleria.android.treeadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree list: its data, parent, children, depth and whether it is open.
 */
public class Node {

    private Object data;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private int level;
    private boolean expand = true;
    private long id;

    public Node(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        // Returns the live list, so children added through it skip addChild's parent and level
        // setup.
        return children;
    }

    public void addChild(Node child) {
        child.parent = this;
        // Level is set once, when the node is added: adding to a level-2 node gives 3, but any
        // children the added node already has keep their old levels.
        child.level = level + 1;
        children.add(child);
    }

    public int getLevel() {
        return level;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
