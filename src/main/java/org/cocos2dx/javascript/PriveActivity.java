/*
 * Shows a one-time privacy consent prompt before the main AppActivity. onCreate reads the "isOK"
 * flag from "spUtils" preferences and either launches AppActivity at once or shows a dialog.
 * Accepting stores the flag and then launches; rejecting kills the process. The static editor must
 * be set in onCreate before the accept handler uses it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class PriveActivity extends Activity {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sp;

    private void ShowPrivacyDialog() {
        TextView tv = new TextView(this);
        tv.setText(Html.fromHtml("\n请务必仔细阅读<a href='https://policy.example/privacy'>《隐私政策》</a>\n                如果您同意该协议，请点击“同意”按钮，开始接受我们的服务"));
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This replaces the scrolling method; LinkMovementMethod also scrolls and makes the link
        // tappable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The user must press a button, since back or outside taps can't dismiss it.
        dialog.setCancelable(false);
        tv.setPadding(50, 50, 50, 50);
        dialog.setView(tv);
        dialog.setTitle("隐私协议");
        dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No flag is stored, so the dialog appears again next launch.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remember consent so the dialog is skipped on later launches
                PriveActivity.editor.putBoolean("isOK", true);
                PriveActivity.editor.commit();
                goToActivity();
            }
        });
        dialog.create().show();
    }

    private void goToActivity() {
        startActivity(new Intent(this, AppActivity.class));
        // AppActivity is not followed by a return here on back.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor = getSharedPreferences("spUtils", MODE_PRIVATE).edit();
        sp = getSharedPreferences("spUtils", MODE_PRIVATE);
        // Defaults to false, so fresh installs see the dialog.
        if (sp.getBoolean("isOK", false)) {
            goToActivity();
        } else {
            ShowPrivacyDialog();
        }
    }
}
