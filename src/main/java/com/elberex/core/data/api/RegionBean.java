package com.elberex.core.data.api;

/**
 * The user's region, which holds the user's city.
 */
public class RegionBean extends GroupBean {

    private GroupBean city;

    public GroupBean getCity() {
        return city;
    }
}
