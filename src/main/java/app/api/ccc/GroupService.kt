package app.api.ccc

/** The groups store UseCaseModule takes for bookmarks and favourite VOD; neither implementation reads it. */
interface GroupService
