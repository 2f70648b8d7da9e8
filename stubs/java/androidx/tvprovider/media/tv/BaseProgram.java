// Stands in for androidx.tvprovider's BaseProgram (not served by any Maven registry): a program row kept as ContentValues under TvContract's column names.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract.PreviewPrograms;
import android.net.Uri;

public abstract class BaseProgram {
    static final String[] PROJECTION = {
            PreviewPrograms._ID, PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, PreviewPrograms.COLUMN_TYPE,
            PreviewPrograms.COLUMN_TITLE, PreviewPrograms.COLUMN_SHORT_DESCRIPTION, PreviewPrograms.COLUMN_POSTER_ART_URI,
            PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, PreviewPrograms.COLUMN_INTENT_URI,
            PreviewPrograms.COLUMN_CONTENT_ID, PreviewPrograms.COLUMN_PREVIEW_VIDEO_URI,
            PreviewPrograms.COLUMN_DURATION_MILLIS, PreviewPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS,
            PreviewPrograms.COLUMN_BROWSABLE};

    final ContentValues values;

    BaseProgram(ContentValues values) {
        this.values = values;
    }

    static ContentValues rowOf(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return values;
    }

    static String[] projection(String... extra) {
        String[] all = java.util.Arrays.copyOf(PROJECTION, PROJECTION.length + extra.length);
        System.arraycopy(extra, 0, all, PROJECTION.length, extra.length);
        return all;
    }

    public long getId() {
        Long id = values.getAsLong(PreviewPrograms._ID);
        return id == null ? -1L : id;
    }

    public String getInternalProviderId() {
        return values.getAsString(PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID);
    }

    public String getTitle() {
        return values.getAsString(PreviewPrograms.COLUMN_TITLE);
    }

    public int getDurationMillis() {
        Integer duration = values.getAsInteger(PreviewPrograms.COLUMN_DURATION_MILLIS);
        return duration == null ? 0 : duration;
    }

    /** The row to insert or update; the id is left out, as the provider assigns it. */
    public ContentValues toContentValues() {
        ContentValues row = new ContentValues(values);
        row.remove(PreviewPrograms._ID);
        return row;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final ContentValues values;

        Builder() {
            values = new ContentValues();
        }

        T put(String column, Object value) {
            if (value == null || value instanceof Uri) {
                values.put(column, value == null ? null : value.toString());
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else {
                values.put(column, (String) value);
            }
            return (T) this;
        }

        public T setInternalProviderId(String id) { return put(PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, id); }

        public T setType(int type) { return put(PreviewPrograms.COLUMN_TYPE, type); }

        public T setTitle(String title) { return put(PreviewPrograms.COLUMN_TITLE, title); }

        public T setDescription(String description) { return put(PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description); }

        public T setPosterArtUri(Uri uri) { return put(PreviewPrograms.COLUMN_POSTER_ART_URI, uri); }

        public T setPosterArtAspectRatio(int ratio) { return put(PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio); }

        public T setIntentUri(Uri uri) { return put(PreviewPrograms.COLUMN_INTENT_URI, uri); }

        public T setContentId(String contentId) { return put(PreviewPrograms.COLUMN_CONTENT_ID, contentId); }

        public T setPreviewVideoUri(Uri uri) { return put(PreviewPrograms.COLUMN_PREVIEW_VIDEO_URI, uri); }

        public T setDurationMillis(int millis) { return put(PreviewPrograms.COLUMN_DURATION_MILLIS, millis); }

        public T setLastPlaybackPositionMillis(int millis) {
            return put(PreviewPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, millis);
        }
    }
}
