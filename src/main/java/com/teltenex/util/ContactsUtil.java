/*
 * Loads the device contact list and attaches each contact's photo as a Bitmap. getContacts takes
 * the list from ContactInfo and, for every entry, calls getPhotoByContactID, which opens one photo
 * stream per contact from the contacts provider.
 */
package com.teltenex.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.teltenex.util.contact.util.ContactInfo;
import com.teltenex.util.contact.util.ShowData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContactsUtil {

	public static List<ShowData> getContacts(Context base){
		ContactInfo contactInfo = new ContactInfo(base);
		List<ShowData> contacts = contactInfo.GetContactList(false);
		for (ShowData data : contacts) {
			// The id must parse as a long; otherwise NumberFormatException aborts the whole list.
			String contactId = data.getContactId();
			Bitmap photobit = getPhotoByContactID(base, contactId);
			data.setPhotop(photobit);
		}
		return contacts;
	}
	
	public static Bitmap getPhotoByContactID(Context context, String contact_id) {  
        ContentResolver cr = context.getContentResolver();  
        
        Uri uri = ContentUris.withAppendedId(  
                Contacts.CONTENT_URI, Long.parseLong(contact_id)); 
        
        // Null when the contact has no photo, and the entry's bitmap then stays null.
        InputStream input = Contacts.openContactPhotoInputStream(cr, uri);  
        Bitmap bm = null;
        if(input != null){
            // decodeStream returns null for data it cannot decode; the stream is closed either
            // way.
            bm = BitmapFactory.decodeStream(input);
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return bm;  
    }  
}
