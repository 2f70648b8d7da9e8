package app.epg;

import java.util.List;

/**
 * Both calls take a puid and an n4.d last.
 */
public interface RecordingApi {
	Object createRecording(String puid, String programId, String render, n4.d continuation);
	Object updateRecordings(String puid, List recordingArgument, n4.d continuation);
}
