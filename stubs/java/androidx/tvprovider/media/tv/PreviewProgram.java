// Stands in for androidx.tvprovider's PreviewProgram (not served by any Maven registry): a row of TvContract.PreviewPrograms.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract.PreviewPrograms;

public final class PreviewProgram extends BaseProgram {
    public static final String[] PROJECTION = projection(PreviewPrograms.COLUMN_CHANNEL_ID);

    private PreviewProgram(ContentValues values) {
        super(values);
    }

    public static PreviewProgram fromCursor(Cursor cursor) {
        return new PreviewProgram(rowOf(cursor));
    }

    public long getChannelId() {
        Long channelId = values.getAsLong(PreviewPrograms.COLUMN_CHANNEL_ID);
        return channelId == null ? -1L : channelId;
    }

    public static final class Builder extends BaseProgram.Builder<Builder> {
        public Builder setChannelId(long channelId) {
            values.put(PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(new ContentValues(values));
        }
    }
}
