/*
 * Robolectric tests for the launcher's consent flow. Each test starts the app through its launch
 * intent, which must resolve to PriveActivity. It then presses a button on the latest AlertDialog
 * and checks what was started, what was stored in the static preferences `PriveActivity.sp`, and
 * whether the process was killed.
 */
package org.cocos2dx.javascript;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PriveActivityTest {
    /**
     * Runs the full create, start and resume lifecycle so that the dialog is already showing when
     * this returns.
     */
    private PriveActivity launch() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.cocos2dx.javascript");
        assertEquals(PriveActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(PriveActivity.class, start).setup().get();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper runs work posted by the click, such as starting an activity,
        // before the test asserts anything.
        ShadowLooper.idleMainLooper();
    }

    private void assertOpensApp(PriveActivity activity) {
        assertEquals(AppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherShowsDialogThatBackCannotDismissAndLinkOpensPolicy() {
        PriveActivity activity = launch();
        assertEquals("隐私协议", shadowOf(dialog()).getTitle().toString());
        assertEquals("拒绝", dialog().getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog().getButton(BUTTON_POSITIVE).getText().toString());
        // The dialog must stay up after back, so it is expected to be non-cancelable.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
        TextView tv = (TextView) shadowOf(dialog()).getView();
        assertTrue(tv.getText().toString().contains("《隐私政策》"));
        // Clicking the first URL span stands for tapping the policy link.
        tv.getUrls()[0].onClick(tv);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://policy.example/privacy", opened.getDataString());
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchSkipsDialog() {
        PriveActivity activity = launch();
        click(BUTTON_POSITIVE);
        assertTrue(PriveActivity.sp.getBoolean("isOK", false));
        assertOpensApp(activity);
        // A second launch reads the stored flag and goes straight to AppActivity, and no dialog is
        // left showing.
        assertOpensApp(launch());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void refuseKillsProcessAndStoresNothing() {
        launch();
        click(BUTTON_NEGATIVE);
        // The shadow records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(PriveActivity.sp.contains("isOK"));
    }
}
