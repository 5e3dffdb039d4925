package com.elberex.core.data.api;

/**
 * One of the user's groups (region, city, position, team, department, assignment, role).
 */
public class GroupBean {

    private int id;

    private String name;

    public GroupBean() {
    }

    public GroupBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
