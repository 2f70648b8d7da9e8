package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface WelcomeApi {
	Object fetchWelcome(n4.d continuation);
}
