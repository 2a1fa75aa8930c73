package com.zaldatro.cwsgoodpay648556.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Small stand-in for the device's contacts provider (ContactsContract), which Robolectric, the
 * host, does not have. It holds no fixed list: it answers queries from the phone numbers inserted
 * into it (a display name, a number and an optional photo URI each), sorted by the column that the
 * sort order names. Register it with Robolectric.setupContentProvider(ContactsStub.class,
 * ContactsContract.AUTHORITY).
 */
public class ContactsStub extends ContentProvider {

    private final List<ContentValues> contacts = new ArrayList<>();

    /** Adds a contact to the device's contacts, as the phone's contacts app would. */
    public static void add(ContentResolver resolver, String name, String phone) {
        ContentValues contact = new ContentValues();
        contact.put(Phone.DISPLAY_NAME, name);
        contact.put(Phone.NUMBER, phone);
        resolver.insert(Phone.CONTENT_URI, contact);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Ignores uri, selection and args, returning every inserted row; the contacts provider
        // filters by them.
        List<ContentValues> rows = new ArrayList<>(contacts);
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<ContentValues> byColumn = Comparator.comparing(row -> String.valueOf(row.getAsString(order[0])));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        // Unlike the contacts provider, a null projection is not taken as all columns here.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        contacts.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, contacts.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes nothing and returns 0, as update below does; the contacts provider changes
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
