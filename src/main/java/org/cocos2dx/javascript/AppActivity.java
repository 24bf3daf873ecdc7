// Stand-in for the activity that hosts the game engine, no part of this project.
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
}
