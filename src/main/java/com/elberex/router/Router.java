package com.elberex.router;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stack of items (screens or modules). Each change is a {@link Navigation}; after it the post
 * navigation controllers see the new state, in the order they were added, until one handles it.
 * Every method that drops items returns them, topmost first.
 */
public class Router<T> {

    private final NavigationState<T> state = new NavigationState<>();
    private final List<NavigationController<T>> postNavigationControllers = new ArrayList<>();

    public T getCurrentItem() {
        NavigationState.Node<T> node = state.getCurrentNode();
        return node == null ? null : node.getData().getItem();
    }

    public boolean isEmpty() {
        return state.getNodes().isEmpty();
    }

    public int size() {
        return state.getNodes().size();
    }

    /**
     * Bottom first.
     */
    public List<T> getItems() {
        List<T> items = new ArrayList<>();
        for (NavigationState.Node<T> node : state.getNodes()) {
            items.add(node.getData().getItem());
        }
        return items;
    }

    public NavigationState<T> getState() {
        return state;
    }

    public void forward(T item) {
        navigate(new Navigation<>(NavigationKey.FORWARD, item, null));
    }

    public List<T> replace(T item) {
        return navigate(new Navigation<>(NavigationKey.REPLACE, item, null));
    }

    public List<T> setRoot(T item) {
        return navigate(new Navigation<>(NavigationKey.SET_ROOT, item, null));
    }

    /**
     * Drops the top item.
     */
    public List<T> back() {
        return navigate(new Navigation<>(NavigationKey.BACK, null, null));
    }

    /**
     * Drops items until the top one carries the mark. Nothing changes when no item carries it.
     */
    public List<T> back(String mark) {
        return navigate(new Navigation<>(NavigationKey.BACK_TO_MARK, null, mark));
    }

    /**
     * Drops every item without a navigation.
     */
    public void clear() {
        state.getNodes().clear();
    }

    /**
     * Marks the current top item.
     */
    public void addMark(String mark) {
        NavigationState.Node<T> node = state.getCurrentNode();
        if (node != null) {
            node.getData().getMarks().add(mark);
        }
    }

    /**
     * Adds the controller in place of one of the same class, so a container that adds its
     * controller at every module switch leaves one.
     */
    public void addPostNavigationController(NavigationController<T> controller) {
        postNavigationControllers.removeIf(added -> added.getClass() == controller.getClass());
        postNavigationControllers.add(controller);
    }

    private List<T> navigate(Navigation<T> navigation) {
        List<NavigationState.Node<T>> nodes = state.getNodes();
        List<T> removed = new ArrayList<>();
        switch (navigation.getKey()) {
            case FORWARD:
                break;
            case REPLACE:
                removeTop(nodes, 1, removed);
                break;
            case SET_ROOT:
                removeTop(nodes, nodes.size(), removed);
                break;
            case BACK:
                removeTop(nodes, 1, removed);
                break;
            case BACK_TO_MARK:
                int index = nodes.size() - 1;
                while (index >= 0 && !nodes.get(index).getData().getMarks().contains(navigation.getMark())) {
                    index--;
                }
                if (index >= 0) {
                    removeTop(nodes, nodes.size() - 1 - index, removed);
                }
                break;
        }
        if (navigation.getItem() != null) {
            nodes.add(new NavigationState.Node<>(new NavigationState.Data<>(navigation.getItem())));
        }
        for (NavigationController<T> controller : new ArrayList<>(postNavigationControllers)) {
            if (controller.handle(navigation.getKey(), state, navigation)) {
                break;
            }
        }
        return Collections.unmodifiableList(removed);
    }

    private void removeTop(List<NavigationState.Node<T>> nodes, int count, List<T> removed) {
        for (int i = 0; i < count && !nodes.isEmpty(); i++) {
            removed.add(nodes.remove(nodes.size() - 1).getData().getItem());
        }
    }
}
