// Stand-in for the device's media provider (MediaStore, authority "media"; the host has none): answers this app's queries from the real files in external storage; not the platform's code.
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The media provider of a device, on the host: the Files, Images and Video collections of the
 * "external" volume, read afresh on every query from the files under
 * Environment.getExternalStorageDirectory() (hidden names skipped). Each query fills an
 * in-memory SQLite table with one row per file and runs the caller's projection, selection,
 * selectionArgs and sortOrder on it as given. Columns (MediaStore's names): _id (stable per path
 * while the provider lives), _data, _display_name, mime_type and media_type (by extension),
 * _size, date_modified (seconds), datetaken (milliseconds, the file's time), bucket_id (hash
 * of the lower-cased parent path, as the platform makes it), bucket_display_name, duration (for
 * videos from MediaMetadataRetriever, else 0; under Robolectric a test gives it with
 * ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, ms)).
 * <p>
 * A thumbnails uri (images or video) gets an empty cursor: no thumbnail is cached.
 * delete(uri) removes the matching files; openFile and getType serve an item uri; call
 * "scan_file" (what MediaStore.scanFile and MediaScannerConnection.scanFile send) finds the
 * file's row. Deletes and scans tell observers of the Files collection and the uri.
 * <p>
 * Registration (tests and the launcher, nothing in the manifest since a device has its own):
 * {@code Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media")}; TestSupport
 * does it in {@code TestSupport.registerMediaStore()}. Robolectric's own shadow of
 * MediaScannerConnection drops scans, so the tests' robolectric.properties lets the platform's
 * scanFile run; it reaches this provider through call("scan_file"). Reading an item through
 * openInputStream closes a ParcelFileDescriptor, which under Java 17 needs the test JVM's
 * --add-opens=java.base/java.io=ALL-UNNAMED. Environment.getExternalStorageDirectory() is a new
 * folder in each test, while Kotlin objects (UriConstant.dcimDir) keep the first test's:
 * TestSupport.externalStorage() points both at one folder and registers this provider.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "files";
    private static final String COLUMNS = "_id INTEGER, _data TEXT, _display_name TEXT, mime_type TEXT,"
            + " media_type INTEGER, _size INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER";

    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) {
            // No cached thumbnails, as on a device that made none: the caller opens the file itself.
            return new MatrixCursor(projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA});
        }
        SQLiteDatabase db = fill();
        try (Cursor rows = db.query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder)) {
            MatrixCursor result = new MatrixCursor(rows.getColumnNames(), rows.getCount());
            while (rows.moveToNext()) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (rows.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = rows.getLong(i); break;
                        case Cursor.FIELD_TYPE_STRING: row[i] = rows.getString(i); break;
                        default: row[i] = null;
                    }
                }
                result.addRow(row);
            }
            result.setNotificationUri(getContext().getContentResolver(), uri);
            return result;
        } finally {
            db.close();
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (String path : paths(uri, selection, selectionArgs)) {
            if (new File(path).delete()) {
                deleted++;
            }
        }
        if (deleted > 0) {
            changed(uri);
        }
        return deleted;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            Uri found = null;
            synchronized (this) {
                File file = new File(arg);
                if (file.isFile()) {
                    fill().close();
                    found = item(file);
                }
            }
            changed(found != null ? found : MediaStore.Files.getContentUri("external"));
            out.putParcelable(Intent.EXTRA_STREAM, found);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> paths = paths(uri, null, null);
        if (paths.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(paths.get(0)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        List<String> paths = paths(uri, null, null);
        return paths.isEmpty() ? null : mimeType(new File(paths.get(0)).getName());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    private synchronized List<String> paths(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = fill();
        List<String> paths = new ArrayList<>();
        try (Cursor rows = db.query(TABLE, new String[]{"_data"}, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, null)) {
            while (rows.moveToNext()) {
                paths.add(rows.getString(0));
            }
        } finally {
            db.close();
        }
        return paths;
    }

    /** The rows a uri names: the Images or Video collection keep their media type; a trailing number is an _id. */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder();
        if (segments.contains("images") || segments.contains("video")) {
            where.append("media_type = ?");
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            where.append(where.length() > 0 ? " AND " : "").append("_id = ?");
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(where.length() > 0 ? " AND " : "").append('(').append(selection).append(')');
        }
        return where.length() > 0 ? where.toString() : null;
    }

    /** The values of where's placeholders, in its order: the uri's, then the caller's. */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        List<String> args = new ArrayList<>();
        if (segments.contains("images")) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (segments.contains("video")) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            args.add(last);
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    /** A fresh in-memory table of every file in external storage. */
    private SQLiteDatabase fill() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMNS + ")");
        add(db, Environment.getExternalStorageDirectory());
        return db;
    }

    private void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                add(db, file);
                continue;
            }
            String mimeType = mimeType(file.getName());
            int mediaType = mimeType == null ? MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                    : mimeType.startsWith("image") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            File parent = file.getParentFile();
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns._ID, id(file));
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            row.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
            row.put(MediaStore.MediaColumns.DURATION,
                    mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? duration(file) : 0);
            db.insert(TABLE, null, row);
        }
    }

    private long id(File file) {
        Long id = ids.get(file.getAbsolutePath());
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(file.getAbsolutePath(), id);
        }
        return id;
    }

    /** The item uri of a file: in the Images or Video collection for media, else in Files. */
    private Uri item(File file) {
        String mimeType = mimeType(file.getName());
        Uri collection = mimeType == null ? MediaStore.Files.getContentUri("external")
                : mimeType.startsWith("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(collection, id(file));
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (!uri.getPathSegments().contains("file")) {
            getContext().getContentResolver().notifyChange(MediaStore.Files.getContentUri("external"), null);
        }
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            default: return null;
        }
    }
}
