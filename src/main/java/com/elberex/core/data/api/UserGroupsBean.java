/*
 * Read-only profile groups, each null when absent. The city has no field here: it is reached
 * through getRegion().getCity().
 */
package com.elberex.core.data.api;

/**
 * The groups of the user's profile; the city comes inside the region.
 */
public class UserGroupsBean {

    /**
     * This is a RegionBean rather than a plain GroupBean because it also carries the city.
     */
    private RegionBean region;

    private GroupBean position;

    private GroupBean team;

    private GroupBean department;

    private GroupBean assignment;

    private GroupBean role;

    public RegionBean getRegion() {
        return region;
    }

    public GroupBean getPosition() {
        return position;
    }

    public GroupBean getTeam() {
        return team;
    }

    public GroupBean getDepartment() {
        return department;
    }

    public GroupBean getAssignment() {
        return assignment;
    }

    public GroupBean getRole() {
        return role;
    }
}
