// Stands in for androidx.tvprovider's PreviewChannelHelper (not served by any Maven registry): publishes preview channels and programs through the ContentResolver on TvContract's URIs.
package androidx.tvprovider.media.tv;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PreviewChannelHelper {
    private final ContentResolver resolver;

    public PreviewChannelHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /** Inserts the channel and stores its logo; a channel whose logo cannot be stored is taken out again. */
    public long publishChannel(PreviewChannel channel) throws IOException {
        Uri channelUri = resolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues());
        if (channelUri == null || channelUri.equals(Uri.EMPTY)) {
            throw new NullPointerException("Channel insertion failed");
        }
        long channelId = ContentUris.parseId(channelUri);
        try {
            storeLogo(channelId, channel.getLogo());
        } catch (IOException | RuntimeException e) {
            deletePreviewChannel(channelId);
            throw new IOException("Failed to add logo, so channel (ID=" + channelId + ") was not created", e);
        }
        return channelId;
    }

    private void storeLogo(long channelId, Uri logo) throws IOException {
        if (logo == null) {
            return;
        }
        try (InputStream in = resolver.openInputStream(logo);
             OutputStream out = resolver.openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public List<PreviewChannel> getAllChannels() {
        List<PreviewChannel> channels = new ArrayList<>();
        try (Cursor cursor = resolver.query(TvContract.Channels.CONTENT_URI, PreviewChannel.PROJECTION, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    channels.add(PreviewChannel.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        return channels;
    }

    public PreviewChannel getPreviewChannel(long channelId) {
        try (Cursor cursor = resolver.query(TvContract.buildChannelUri(channelId), PreviewChannel.PROJECTION, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? PreviewChannel.fromCursor(cursor) : null;
        }
    }

    public void updatePreviewChannel(long channelId, PreviewChannel update) throws IOException {
        resolver.update(TvContract.buildChannelUri(channelId), update.toContentValues(), null, null);
        storeLogo(channelId, update.getLogo());
    }

    public void deletePreviewChannel(long channelId) {
        resolver.delete(TvContract.buildChannelUri(channelId), null, null);
    }

    public long publishPreviewProgram(PreviewProgram program) {
        Uri programUri = resolver.insert(TvContract.PreviewPrograms.CONTENT_URI, program.toContentValues());
        return ContentUris.parseId(programUri);
    }

    public void deletePreviewProgram(long programId) {
        resolver.delete(TvContract.buildPreviewProgramUri(programId), null, null);
    }
}
