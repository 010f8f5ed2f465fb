package net.caltano.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import net.caltano.app.BuildInfo;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.user.UserManager;

/**
 * The policy notice, the app's permissions and the update state.
 */
public class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The notice's button agrees to the policy (action=agree); the first time it explains it in
     * full.
     */
    public static DialogInfo createNoticeDialog(boolean firstTime) {
        DialogInfo info = new DialogInfo("用户协议和隐私政策", firstTime
                ? "欢迎使用！请阅读《用户协议》和《隐私政策》。我们会按政策使用设备信息为你提供游戏、账号和奖励服务。点击“同意”即表示你已阅读并同意。"
                : "你已同意《用户协议》和《隐私政策》。", "同意");
        info.setLink("gyylgs://system/policy?action=agree");
        return info;
    }

    public static DialogInfo getLatestVersionDialog() {
        return new DialogInfo("检查更新", "当前已是最新版本", "确定");
    }

    public static void requestPermissions(Activity activity) {
        if (!hasPermissions(activity)) {
            activity.requestPermissions(PERMISSIONS, 1);
        }
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The permission page is opened by itself only once.
     */
    public static boolean shouldAskPermissionOnce() {
        return true;
    }

    /**
     * Whether the server's latest version is newer than this build.
     */
    public static boolean hasUpdate(Context context) {
        return UserManager.getInstance(context).getConfigVersion() > BuildInfo.VERSION_CODE;
    }
}
