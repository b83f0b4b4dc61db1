/*
 * Robolectric tests of MainActivity opened by an ACTION_VIEW intent: rows fakes media store
 * results, view creates the activity with a data URI, and each test checks whether it shows a
 * cleaned path, starts a content URI, or finishes.
 */
package jp.norletor.moritaro.android.localhostopener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// RoboCursors of _id stand in for the media store's tables, empty unless set
	void rows(Uri table, Integer... ids) {
		ShadowContentResolver.registerProviderInternal("media", null);
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// Any URI without its own cursor gets this empty one.
		resolver.setCursor(new RoboCursor());
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.MediaColumns._ID));
		Object[][] results = new Object[ids.length][];
		for (int i = 0; i < ids.length; i++) results[i] = new Object[]{ ids[i] };
		cursor.setResults(results);
		resolver.setCursor(table, cursor);
	}

	MainActivity view(Uri data) {
		return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, data)).create().get();
	}

	@Test
	public void showsPathWhenNoSingleRowMatches() {
		// Two image rows mean no single match, so the path is expected instead.
		rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, 2);
		MainActivity activity = view(Uri.parse("file:////sdcard///x.txt"));
		assertEquals("/sdcard/x.txt", ((TextView) activity.findViewById(R.id.message)).getText().toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void reopensTheLaterKindsContentUri() {
		Uri file = Uri.parse("file:///sdcard/Music/s.mp3");
		// Each rows call keeps the earlier tables, so the second view sees images 5 and audio 12
		// and must pick audio; the third picks video 7.
		rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5);
		assertStarts("content://media/external/images/media/5", view(file));
		rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 12);
		assertStarts("content://media/external/audio/media/12", view(file));
		rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7);
		assertStarts("content://media/external/video/media/7", view(file));
	}

	void assertStarts(String uri, MainActivity activity) {
		assertEquals(uri, shadowOf(activity).getNextStartedActivity().getDataString());
		// Starting the content URI should also end this activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesWithoutUri() {
		// No data URI means the activity ends at once.
		assertTrue(view(null).isFinishing());
	}
}
