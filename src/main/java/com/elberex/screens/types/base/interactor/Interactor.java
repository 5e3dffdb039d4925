package com.elberex.screens.types.base.interactor;

/**
 * Base of a screen's data access; screens that need none use it as it is.
 */
public class Interactor {
}
