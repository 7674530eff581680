package com.ixleria.android.treeadapter;

/**
 * A tree row made empty and given its data afterwards.
 */
public class TreeNode extends Node {

    public TreeNode() {
        super(null);
    }
}
