/*
 * Stand-in for the cocos game's own activity (the game engine's host, not part of this SDK): a plain
 * Activity that starts the analytics helper the way the game does.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReYunService.getInstance().initWithActivity(this);
	}
}
