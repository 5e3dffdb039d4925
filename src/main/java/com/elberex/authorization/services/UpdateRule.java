package com.elberex.authorization.services;

/**
 * What to do when the server reports a newer app version.
 */
public enum UpdateRule {
    SHOULD_UPDATE
}
