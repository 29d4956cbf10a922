package com.weldatra.paysdk.gamerole;

import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.PlatformApi;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

	@Test
	public void theRoleReachesTheServer() throws Exception {
		startServer();
		// nanoTime makes the name unique, so a form left by an earlier post cannot satisfy the
		// wait.
		final String name = "角色" + System.nanoTime();
		GameInfo.getInstance().post("1", "一区", "s1", name, "12", "3400");
		// post does not finish the request before returning, so the test polls the stored form.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Map<String, String> role = PlatformApi.lastForm("/sdk/role");
				return role != null && name.equals(role.get("role_name"));
			}
		});
		Map<String, String> role = PlatformApi.lastForm("/sdk/role");
		// Joining four fields into one string lets a single assertion show all of them when one
		// differs.
		assertEquals("一区 s1 12 3400", role.get("server_name") + " " + role.get("server_id") + " "
				+ role.get("role_level") + " " + role.get("role_power"));
	}
}
