// Stand-in for the Zoom video-conference SDK (not served here): it keeps the meeting parameters it
// is given and logs each start, join and stop.
package com.elberex.conference;

import android.util.Log;

import com.elberex.conference_api.VideoConference;
import com.elberex.conference_api.VideoConferenceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Zoom conference: it keeps the meeting parameters it is given and logs each start, join
 * and stop.
 */
public class VideoConferenceImplementationProvider implements VideoConferenceProvider {

    private static final ZoomConference CONFERENCE = new ZoomConference();

    @Override
    public VideoConference getVideoConference() {
        return CONFERENCE;
    }

    static final class ZoomConference implements VideoConference {

        private static final String TAG = "ZoomConference";

        private final Map<String, Object> params = new HashMap<>();

        @Override
        public String getName() {
            return "Zoom";
        }

        @Override
        public synchronized void setConferenceParams(Map<String, Object> params) {
            this.params.clear();
            this.params.putAll(params);
        }

        @Override
        public synchronized void startMeeting() {
            Log.i(TAG, "start meeting " + params.get("meeting_id") + " with app key " + params.get("app_key"));
        }

        @Override
        public synchronized void joinMeeting() {
            Log.i(TAG, "join meeting " + params.get("meeting_id") + " with app key " + params.get("app_key"));
        }

        @Override
        public synchronized void stopWork() {
            params.clear();
            Log.i(TAG, "stop");
        }
    }
}
