/*
 * Helpers that start activities from any Context, open ServeCompactActivity with an agreement
 * title and URL as extras, and read a Looper's private logging printer by reflection. The methods
 * share no state, and each returns quietly on a null argument.
 */
package belvaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.ui.ServeCompactActivity;

import java.lang.reflect.Field;

public class ActivityLauncher {
    public static void start(Context context, Class clz, Bundle bundle) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, clz);
        if(bundle != null){
            intent.putExtras(bundle);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity.
        // The flag is added only when ASMPrivacyUtil.isNewTaskIntent does not already report the
        // intent as a new-task one.
        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAgreement(FragmentActivity activity, String title, String url) {
        if (activity == null) return;

        Intent intent = new Intent(activity, ServeCompactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("agreementTitle", title);
        bundle.putString("agreementAddress", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static Object getLooperLogging(Looper looper) {
        if (looper == null || TextUtils.isEmpty("mLogging")) {
            return null;
        }
        Class clazz;
        try {
            clazz = looper.getClass();
            // getDeclaredField looks only at the runtime class itself, and any reflection failure
            // is printed before null is returned.
            Field field = clazz.getDeclaredField("mLogging");
            field.setAccessible(true);
            return field.get(looper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
