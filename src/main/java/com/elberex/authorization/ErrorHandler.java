package com.elberex.authorization;

/**
 * Turns an error code (the server's, or a local one such as 50001 for a failed request, 50014 for
 * an empty login, 50015 for an empty password) into the message shown to the user.
 */
public interface ErrorHandler {

    /**
     * @param context       what the error concerns, when the caller has it (may be null)
     * @param currentScreen the code to fall back to when the code itself has no message (0: none)
     */
    String getStringForErrorWithContext(int code, Object context, int currentScreen);
}
