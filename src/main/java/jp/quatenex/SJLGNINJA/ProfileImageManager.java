/*
 * Writes and reads whole byte arrays as private files in the activity's internal storage, reached
 * through NinjaFlight.instance.
 */
package jp.quatenex.SJLGNINJA;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ProfileImageManager {
	
	public static void save(String qualified_filename, byte[] data) {
		if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "ProfileImageManager save");
		
    	OutputStream os = null;
		try {
			// MODE_PRIVATE replaces any existing file with that name. Any exception here is caught
			// without logging, so the caller gets no sign that the save failed.
			os = NinjaFlight.instance.openFileOutput(qualified_filename, Context.MODE_PRIVATE);
			os.write(data);
			os.flush();
		} catch (Exception exp) {
			
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception exp1) {
				}
			}
		}
	}
	
	public static byte[] load(String qualified_filename) {
		if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "ProfileImageManager load");
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	InputStream is = null;
		try {
			is = NinjaFlight.instance.openFileInput(qualified_filename);
			byte[] bytes = new byte[1024];
			while (true) {
				int len = is.read(bytes);
				if (len < 0) break;
				bout.write(bytes, 0, len);
			}
		} catch (Exception exp) {
			if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, exp.getMessage(), exp);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception exp1) {
					if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, exp1.getMessage(), exp1);					
				}
			}
		}
		// Reads in 1024-byte chunks until read returns -1. A missing or unreadable file yields an
		// empty array, or whatever bytes were read before the error.
		return bout.toByteArray();
	}
}
