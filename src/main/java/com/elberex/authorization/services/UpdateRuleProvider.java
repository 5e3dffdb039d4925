package com.elberex.authorization.services;

/**
 * Tells which {@link UpdateRule} this build follows.
 */
public interface UpdateRuleProvider {

    UpdateRule get();
}
