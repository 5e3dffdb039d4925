package com.elberex.core.screens.screen_interfaces

/**
 * Marks a screen that shows content (video, comments, presentation) that notices must not cover:
 * blocking messages and Intercom alerts wait while it is shown.
 */
interface ContentScreen
