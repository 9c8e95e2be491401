// Stand-in for the phone's own stores, which are devices here: the media store (the gallery) and the contacts.
// Host installs it under both authorities. The gallery is the pictures in the folder the setting quadatro.gallery
// names (no default: an empty gallery), newest first; a delete by "_data like ?" removes the gallery's pictures
// that match, so the app's own files, which the store never scanned, are never among them. The contacts are the
// "name:phone" lines of the file the setting quadatro.contacts names (no default: none).
package com.quadatro.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PhoneStore extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
        List<Map<String, Object>> rows = ContactsContract.AUTHORITY.equals(uri.getAuthority()) ? contacts() : pictures();
        if (columns == null) {
            columns = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        int deleted = 0;
        if (MediaStore.AUTHORITY.equals(uri.getAuthority()) && (MediaStore.Images.Media.DATA + " like ?").equals(where)) {
            String like = Pattern.quote(args[0]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            for (Map<String, Object> picture : pictures()) {
                String path = (String) picture.get(MediaStore.Images.Media.DATA);
                if (path.matches(like) && new File(path).delete()) {
                    deleted++;
                }
            }
        }
        return deleted;
    }

    private static List<Map<String, Object>> pictures() {
        List<Map<String, Object>> rows = new ArrayList<>();
        String folder = System.getProperty("quadatro.gallery", "");
        File[] files = folder.isEmpty() ? null : new File(folder).listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)"));
        if (files == null) {
            return rows;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
            rows.add(row);
        }
        return rows;
    }

    private static List<Map<String, Object>> contacts() {
        List<Map<String, Object>> rows = new ArrayList<>();
        String file = System.getProperty("quadatro.contacts", "");
        try {
            for (String line : file.isEmpty() ? new ArrayList<String>() : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
                String[] namePhone = line.split(":", 2);
                if (namePhone.length == 2) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put(ContactsContract.CommonDataKinds.Phone._ID, rows.size() + 1);
                    row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, namePhone[0].trim());
                    row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, namePhone[1].trim());
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            return rows;   // no such file: no contacts
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        return 0;
    }
}
