package com.elberex.conference_api;

/**
 * Gives the app's video conference (for example Zoom).
 */
public interface VideoConferenceProvider {

    VideoConference getVideoConference();
}
