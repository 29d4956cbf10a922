/*
 * Starts DownloadService with a URL extra and checks that it queues exactly one DownloadManager
 * request for that URL. On the completion broadcast it must then offer the downloaded APK for
 * install through a content URI and stop itself.
 */
package com.belvenor.jqgamesdk.download;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weldatra.paysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void startingItDownloadsTheUrlThenOffersTheApkForInstall() throws Exception {
		String url = "http://127.0.0.1/apk/game.apk";
		Intent intent = new Intent(app(), DownloadService.class).putExtra(app().getString(R.string.key_download_url), url);
		// Creates the service and delivers one start with flags 0 and start id 1.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		final ShadowDownloadManager manager = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
		// Waits for the request rather than assuming it is queued within startCommand.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return manager.getRequestCount() == 1;
			}
		});
		DownloadManager.Request request = manager.getRequest(0);
		assertEquals(url, shadowOf(request).getUri().toString());

		// done: the file saved where asked is offered for install and the service ends
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The service chose the destination, and the test makes a file exist at that path.
		File apk = new File(shadowOf(request).getDestination().getPath());
		ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath()); // as on a device
		// The non-short-circuit | runs both calls, and the result is true if either the folder or
		// the file was created.
		assertTrue(apk.getParentFile().mkdirs() | apk.createNewFile());
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Lets the completion receiver run on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app()).getNextStartedActivity();
		// Checks the APK mime type, the file provider's authority and FLAG_ACTIVITY_NEW_TASK,
		// which is required when an activity is started from a service context.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("com.weldatra.paysdk.fileprovider", install.getData().getAuthority());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
