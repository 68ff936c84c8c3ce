/*
 * Builds a generic tree where each node holds data, an expanded flag and a child list, and every
 * child attached gets a parent link back to the node that took it.
 */
package com.zentaria.iportal.secondhandmarket.message.addressbook.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode<T> {
    private ArrayList<TreeNode> children = new ArrayList<>();
    public boolean expanded;
    public T data;
    TreeNode parent;
    int depth;

    public TreeNode(T data) {
        this.data = data;
        this.expanded = true;
    }

    public TreeNode(T data, boolean expanded, TreeNode... children) {
        this.data = data;
        this.expanded = expanded;
        if (null != children && children.length > 0) {
            Collections.addAll(this.children, children);
            for (TreeNode child : children) {
                child.parent = this;
            }
        }
    }

    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    public TreeNode addChildren(List<TreeNode> children) {
        return addChildren(this.children.size(), children);
    }

    /**
     * Inserts at location, which must lie from 0 to the current child count or ArrayList throws;
     * for example children [A, B] with location 1 and list [C] become [A, C, B], and C's parent
     * becomes this node. A null or empty list is ignored, and this node is returned for chaining.
     */
    public TreeNode addChildren(int location, List<TreeNode> children) {
        if (null != children && children.size() > 0) {
            this.children.addAll(location,children);
            for (TreeNode child : children) child.parent = this;
        }
        return this;
    }

    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }
}
