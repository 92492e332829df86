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
    val qp = contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
        null, null, null
    )

    var name: String?
    var number: String?
    var obj: JSONObject
    val array = JSONArray()
    qp?.use { cursor ->
        while (cursor.moveToNext()) {
            // Indexes follow the projection order: 0 is name, 1 is number.
            name = cursor.getString(0)
            number = cursor.getString(1)

            obj = JSONObject()
            try {
                obj.put("mobile", number)
                obj.put("name", name)
            } catch (e: JSONException) {
                // A row that fails to serialise is skipped rather than aborting the list.
                continue
            }

            array.put(obj)
        }
    }
    return array
}
