package com.elberex.core.data.user;

/**
 * The user's chief, as the profile carries it. The app reads none of its fields yet.
 */
public class Chief {
}
