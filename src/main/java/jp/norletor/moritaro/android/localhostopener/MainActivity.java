/*
 * Handles a VIEW intent carrying a file path by looking that path up in the media store's external
 * image, audio and video tables and, on a match, reopening it as a content URI. The three lookups
 * run in order and each match overwrites id, so a later table wins. Otherwise the path is shown in
 * the message view; any exception is logged and the activity closes.
 */
package jp.norletor.moritaro.android.localhostopener;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		try {
			
			// get intent
			Intent intent = getIntent();
			String intentAction = intent.getAction();
	
			if (Intent.ACTION_VIEW.equals(intentAction)) {
				
				// get URI
				Uri filePathURI = intent.getData();
				// Collapses repeated slashes, so "//sdcard//a.jpg" becomes "/sdcard/a.jpg" and can
				// equal the stored DATA value exactly.
				String filePath = filePathURI.getSchemeSpecificPart().replaceAll("/+", "/");
				
				// get ID
				ContentResolver resolver = getContentResolver();
				String key = MediaStore.MediaColumns.DATA;
				String[] arg = new String[]{ filePath };
				String id = "";
				
				// image
				Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, key + " = ?", arg, null);
				cursor.moveToFirst();
				// Only a single matching row yields an id; zero or several rows leave id
				// unchanged.
				if (cursor.getCount() == 1) {
					// Appends the row's _ID to the table URI, so _ID 42 gives the images URI
					// followed by "/42".
					id = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				}
				cursor.close();
				
				// audio
				cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, key + " = ?", arg, null);
				cursor.moveToFirst();
				if (cursor.getCount() == 1) {
					id = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				}
				cursor.close();
				
				// video
				cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, key + " = ?", arg, null);
				cursor.moveToFirst();
				if (cursor.getCount() == 1) {
					id = MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				}
				cursor.close();
				
				if (id != "") {
					
					// send intent
					final Intent execute = new Intent();
					execute.setAction(Intent.ACTION_VIEW);
					execute.setData(Uri.parse(id));
					startActivity(execute);
	
					// Closes this activity once the media URI has been handed to the viewer.
					finish();
					
				} else {
					
					TextView tv = findViewById(R.id.message);
					tv.setText(filePath);
					
				}
			}

		} catch (Exception e) {
			Log.e(this.toString(), String.valueOf(e.getMessage()));
			finish();
		}
	}
}
