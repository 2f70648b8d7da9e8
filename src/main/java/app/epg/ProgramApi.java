package app.epg;

/**
 * Both lookups take a programId and an n4.d.
 */
public interface ProgramApi {
	Object fetchProgram(String programId, n4.d continuation);
	Object fetchProgramDetails(String programId, n4.d continuation);
}
