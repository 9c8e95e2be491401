/*
 * Reads every phone-number row of the device contacts and keeps those with a name and a number
 * that, after removing a +86 prefix, dashes and spaces, passes CheckUtil.isMobile. Reached through
 * a lazily created single instance; each call queries afresh and returns a new list.
 */
package com.quadatro.user.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ContactItem;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人工具操作类
 */

public class ContactUtils {


    public static ContactUtils getInstance() {
        if (null == instance) {
            synchronized (ContactUtils.class) {
                if (null == instance) {
                    instance = new ContactUtils();
                }
            }
        }
        return instance;
    }

    private static ContactUtils instance;

    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    private ContactUtils() {

    }

    public List<ContactItem> getContacts(Context ctx) {
        // ctx must be a BaseActivity; any other context throws ClassCastException here, outside
        // the try.
        BaseActivity activity = (BaseActivity) ctx;
        WeakReference<BaseActivity> wr = new WeakReference<>(activity);
        List<ContactItem> result = new ArrayList<>();
        if (null == wr.get()) return result;
        try {
            ContentResolver cr = wr.get().getContentResolver();
            if (null == cr) return result;

            String nameIndex = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

            // Returns one row per stored phone number, so a contact with two mobile numbers yields
            // two items with the same name.
            Cursor cursor = cr.query(phoneUri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, nameIndex}, null, null, null);
            if (null == cursor) return result;

            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(nameIndex));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // The length check runs before cleaning, so a raw "+86 123 4567 8901" passes and
                // becomes "12345678901", while a raw number of 10 or fewer characters is dropped.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && phone.length() > 10) {
                    phone = phone.replace("+86", "").replace("-", "").replace(" ", "");
                    boolean validMobile = CheckUtil.isMobile(phone);
                    if (validMobile) {
                        ContactItem item = new ContactItem();
                        item.setName(name);
                        item.setPhone(phone);
                        result.add(item);
                    }
                }
            }

            cursor.close();

        } catch (Exception e) {
            // Any failure, such as a missing contacts permission, is logged and the items gathered
            // so far are returned.
            KLog.e(e.getMessage());
        }
        return result;
    }
}
