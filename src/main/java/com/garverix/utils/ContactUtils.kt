package com.garverix.utils

import android.content.Context
import android.provider.ContactsContract
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds one {"mobile","name"} object per phone row, so a contact with two numbers appears twice;
 * a null cursor gives an empty array.
 */
fun Context.getContacts(): JSONArray {
    val phoneCursor = contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
        null, null, null
    )

    var name: String?
    var number: String?
    var contact: JSONObject
    val array = JSONArray()
    phoneCursor?.use { cursor ->
        while (cursor.moveToNext()) {
            // Indexes follow the projection order: 0 is name, 1 is number.
            name = cursor.getString(0)
            number = cursor.getString(1)

            contact = JSONObject()
            try {
                contact.put("mobile", number)
                contact.put("name", name)
            } catch (e: JSONException) {
                // A row that fails to serialise is skipped rather than aborting the list.
                continue
            }

            array.put(contact)
        }
    }
    return array
}
