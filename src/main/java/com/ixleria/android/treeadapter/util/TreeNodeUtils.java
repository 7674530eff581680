package com.ixleria.android.treeadapter.util;

import com.ixleria.android.treeadapter.Node;
import com.ixleria.android.treeadapter.TreeNode;

import java.util.List;

/** Finding a node in a tree and the path from it up to its root. */
public class TreeNodeUtils {

    /** The node with this id among the nodes and all their descendants; null if none. */
    public static TreeNode findNode(List<? extends Node> nodes, long id) {
        if (nodes == null) {
            return null;
        }
        for (Node node : nodes) {
            if (node.getId() == id) {
                return (TreeNode) node;
            }
            TreeNode found = findNode(node.getChildren(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds the node and then each of its parents in turn, ending with its root. */
    public static void collectParents(List<TreeNode> into, Node node) {
        for (Node n = node; n != null; n = n.getParent()) {
            into.add((TreeNode) n);
        }
    }
}
