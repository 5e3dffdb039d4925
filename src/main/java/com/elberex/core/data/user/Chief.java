package com.elberex.core.data.user;

import java.io.Serializable;

/**
 * The user's chief, as the profile carries it. The app reads none of its fields yet.
 */
public class Chief implements Serializable {
}
