package com.elberex.conference_api;

import java.util.Map;

/**
 * A video-conference service: its name, the meeting to start or join (app key and secret, meeting
 * id, password, user name, id and tokens), and stopping all work on logout.
 */
public interface VideoConference {

    String getName();

    void setConferenceParams(Map<String, Object> params);

    void startMeeting();

    void joinMeeting();

    void stopWork();
}
