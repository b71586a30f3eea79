/*
 * Acts as a consent gate: on creation the activity stores itself in a static field and shows a
 * privacy dialog that cannot be cancelled by tapping outside it. Agreeing stores the version value
 * and a true consent flag through SPUtil, then starts FakerActivity and closes this activity. The
 * neutral button opens the agreement page and shows the dialog again. Refusing stores false and
 * closes without starting anything else. The static helpers take any Activity, so the dialog is
 * not tied to this class.
 */
package com.telnorel.hylm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fakerandroid.boot.FakerActivity;
import com.netalphago.xiahoudun.SPUtil;

public class AndActivity extends Activity {
    /**
     * Set in onCreate and never cleared in this class, so it keeps pointing at the last created
     * instance even after that instance finishes.
     */
    public static AndActivity andActivity;
    public static String SP_PRIVACY="sp_privacy";
    public static String SP_VERSION_CODE="sp_version_code";
    public static boolean  isCheckPrivacy=false;
    public static long currentVersionCode;
    public static long versionCode;
    public static String TAG = AndActivity.class.getSimpleName();///log打印

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        andActivity=this;
        showPrivacyDialog(this);
    }

    public static void showPrivacyDialog(final Activity activity){
            final AlertDialog.Builder builder=new AlertDialog.Builder(activity);                        //先得到构造器
            builder.setTitle("个人隐私保护指引"); //设置标题
            builder.setMessage("感谢您对本公司游戏的支持，我们非常重视您的个人信息和隐私保护。在体验我们的游戏前请仔细阅读完整版的《用户协议》和《隐私政策》中所有有的条款。");     //设置提示内容
            builder.setCancelable(false);                                                               //设置点击提示框之外不能关闭
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {                     //设置确定按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();                                                                 //按钮自动关闭
                    //设置要跳转的Activity
                    SPUtil.put(activity, SP_VERSION_CODE, currentVersionCode);
                    SPUtil.put(activity, SP_PRIVACY, true);
                    activity.startActivity(new Intent(activity, FakerActivity.class));
                    activity.finish();
                }
            });
            builder.setNeutralButton("隐私协议", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the agreement page outside the app through openUrl.
                    openUrl(activity,"http://203.0.113.10:8086/privacy/user_agreement.html");
                    // The button dismisses this dialog, so a new one waits for the user's return.
                    showPrivacyDialog(activity);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {      //设置取消按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {                           //点击取消按钮，退出程序
                    // Refusal is stored explicitly as false under the same key rather than left
                    // unset, along with the same version value.
                    SPUtil.put(activity, SP_VERSION_CODE, currentVersionCode);
                    SPUtil.put(activity, SP_PRIVACY, false);
                    activity.finish();
                }
            }).show();
    }
    public static void openUrl(Activity activity,String url){
        // If no installed app can handle the ACTION_VIEW intent, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

}
