package com.elberex.core.services.events

/** The answer to asking how to enter an event's Zoom meeting. */
class ZoomConfigResponse(val configuration: ConfigurationZoom)
