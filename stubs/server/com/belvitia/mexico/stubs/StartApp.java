// The start command's launcher: does the host's part (stand-in servers, the launcher intent, the main looper,
// screenshots under target/screens/) and nothing more; the app does the rest.
package com.belvitia.mexico.stubs;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer.start();
		TwitterStub.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Activity screen = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			for (int n = 1; screen != null; n++) {
				Host.idle(3000);
				File png = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
				Host.screenshot(screen, png);
				System.out.println("screen shown: " + png);
				screen = Host.waitForNext(10000);
			}
		} finally {
			Host.closeAll();
			TwitterStub.stop();
			StubServer.stop();
		}
	}
}
