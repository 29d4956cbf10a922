package com.belvenor.jqgamesdk.download;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void startingItWithTheUrlEnqueuesTheDownload() throws Exception {
		String url = "http://127.0.0.1/apk/game.apk";
		Intent intent = new Intent(app(), DownloadService.class).putExtra(app().getString(R.string.key_download_url), url);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		final ShadowDownloadManager manager = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return manager.getRequestCount() == 1;
			}
		});
		DownloadManager.Request request = manager.getRequest(1);
		assertEquals(url, shadowOf(request).getUri().toString());
		assertEquals("game.apk", shadowOf(request).getDestination().getLastPathSegment());
	}
}
