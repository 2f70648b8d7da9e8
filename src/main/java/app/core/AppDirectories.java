package app.core;

import android.content.Context;

import java.io.File;

public final class AppDirectories {
    public static final AppDirectories instance = new AppDirectories();

    private AppDirectories() {
    }

    /**
     * Entry names in the app's "databases" directory; empty when it does not exist.
     */
    public final String[] listDatabases(Context context) {
        return listDataEntries(context, "databases");
    }

    public final File getDataFile(Context context, String name)
    {
        File file = null;
        try {
            file = new File(context.getApplicationInfo().dataDir, name);
        } catch (Exception ignored) {
        }
        return file;
    }

    /**
     * Returns an empty array when the entry is missing or is not a directory, so callers can
     * iterate without a null check in that case.
     */
    public final String[] listDataEntries(Context context, String name) {
        String[] dataEntries = new String[0];
        File doc = new File(context.getApplicationInfo().dataDir, name);
        if (doc.exists() && doc.isDirectory()) {
            dataEntries = doc.list();
        }
        return dataEntries;
    }

    public final String[] listSharedPrefs(Context context) {
        return listDataEntries(context, "shared_prefs");
    }
}
