/*
 * A router's stack as a list of nodes, each holding an item and a set of string marks; Router
 * changes this list in place and reads its last node as the current one.
 */
package com.elberex.router.navigation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stack of a router, bottom first; the current node is the top one.
 */
public class NavigationState<T> {

    private final List<Node<T>> nodes = new ArrayList<>();

    /**
     * The list itself, not a copy, so Router.clear and navigate change the stack through it.
     */
    public List<Node<T>> getNodes() {
        return nodes;
    }

    public Node<T> getCurrentNode() {
        // Null on an empty stack, which Router.getCurrentItem turns into a null item.
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    public static class Node<T> {
        private final Data<T> data;

        public Node(Data<T> data) {
            this.data = data;
        }

        public Data<T> getData() {
            return data;
        }
    }

    public static class Data<T> {
        private final T item;
        /**
         * A set, so marking the same item twice keeps one mark.
         */
        private final Set<String> marks = new HashSet<>();

        public Data(T item) {
            this.item = item;
        }

        public T getItem() {
            return item;
        }

        public Set<String> getMarks() {
            return marks;
        }
    }
}
