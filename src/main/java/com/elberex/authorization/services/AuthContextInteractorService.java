package com.elberex.authorization.services;

/**
 * What the sign-in screens ask of the device: whether it is rooted and whether it is online.
 */
public interface AuthContextInteractorService {

    boolean isRootEnabled();

    boolean isOnline();
}
