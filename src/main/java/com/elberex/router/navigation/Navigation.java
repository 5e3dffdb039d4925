package com.elberex.router.navigation;

/**
 * One navigation: its kind, the item it adds (none for back) and the mark it goes back to.
 */
public class Navigation<T> {

    private final NavigationKey key;
    private final T item;
    private final String mark;

    public Navigation(NavigationKey key, T item, String mark) {
        this.key = key;
        this.item = item;
        this.mark = mark;
    }

    public NavigationKey getKey() {
        return key;
    }

    public T getItem() {
        return item;
    }

    public String getMark() {
        return mark;
    }
}
