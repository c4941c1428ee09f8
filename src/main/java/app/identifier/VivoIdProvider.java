/*
 * One object serves two roles through a single field. As an OAID provider it queries a content
 * provider URI and reads the "value" column, sending success or failure to the callback. Through
 * the factory or the three-argument constructor it instead builds a toast with a message and a
 * success or failure icon. isSupported depends only on a system property. Objects built as toasts
 * must not be used as providers, because getOaid casts the field to Context outside its try block.
 */
package app.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.epay.sdk.base.util.SystemPropertyUtils;

import com.netease.epay.brick.dfs.transfer.error.DfsException;
import com.netease.epay.sdk.base.R;

import errorcode.ErrorMessageUtils;

import java.util.Objects;

import oaid.OaidCallback;
import oaid.OaidProvider;
import ui.ToastUtil;

public final class VivoIdProvider implements OaidProvider {

    // Holds the Context used for the OAID query, or the Toast built by the message constructor
    public Object context;

    public VivoIdProvider(Context context1) {
        context = context1;
    }

    /**
     * A null context gives an empty instance whose field stays null, so no toast is built;
     * otherwise the toast constructor runs.
     */
    public static VivoIdProvider create(Context context1, String s, boolean flag) {
        if (context1 == null) {
            return new VivoIdProvider();
        } else {
            return new VivoIdProvider(context1, s, flag);
        }
    }

    @Override
    public final void getOaid(OaidCallback oaidcallback) {
        // A null field means no query runs and the callback is never called.
        if ((Context) context != null) {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            try {
                Cursor cursor = ((Context) context).getContentResolver().query(uri, null, null, null, null);
                try {
                    // A null cursor throws here; the inner catch skips closing it and rethrows,
                    // and the outer catch turns that into onFailure.
                    Objects.requireNonNull(cursor);
                    cursor.moveToFirst();
                    String s = cursor.getString(cursor.getColumnIndex("value"));
                    // Null and empty values are both thrown as exceptions, so they reach the same
                    // reporting and onFailure path as query errors.
                    if (s != null) {
                        if (s.length() != 0) {
                            ToastUtil.report((new StringBuilder()).append("OAID query success: ").append(s).toString());
                            oaidcallback.onSuccess(s);
                        } else {
                            DfsException dfsexception = new DfsException("OAID query failed");
                            throw dfsexception;
                        }
                    } else {
                        DfsException dfsexception1 = new DfsException("OAID query failed");
                        throw dfsexception1;
                    }
                } catch (Throwable throwable) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable throwable2) {
                            throwable.addSuppressed(throwable2);
                        }
                    }
                    throw throwable;
                }
                // Reached only after success, so the cursor is closed exactly once on either path.
                cursor.close();
            } catch (Exception exception) {
                ToastUtil.report(exception);
                oaidcallback.onFailure();
            }
        }
    }

    @Override
    public final boolean isSupported() {
        // Only the exact string "1" counts as supported; any other value, including an empty one,
        // means unsupported.
        return SystemPropertyUtils.get("persist.sys.identifierid.supported").equals("1");
    }

    /**
     * Builds the toast: anchor tags are stripped from the message, a layout is inflated with a
     * dark background, and the flag picks a success or failure icon drawn above the text. The
     * toast takes the inflated view as its content.
     */
    public VivoIdProvider(Context context1, String s, boolean flag) {
        s = ErrorMessageUtils.stripAnchorTags(s);
        View layoutInflater = LayoutInflater.from(context1).inflate(R.layout.epaysdk_frag_toastresult, null);
        layoutInflater.setBackgroundResource(R.drawable.epaysdk_bg_black_dialog);
        TextView textview = layoutInflater.findViewById(R.id.tv_toastresult_msg);
        //noinspection deprecation
        textview.setCompoundDrawablesWithIntrinsicBounds(null, context1.getResources().getDrawable(flag?R.drawable.epaysdk_icon_msg_succ : R.drawable.epaysdk_icon_msg_fail), null, null);
        textview.setText(s);
        context = new Toast(context1);
        ((Toast) context).setGravity(17, 0, 0);
        ((Toast) context).setDuration(0);
        ((Toast) context).setView(layoutInflater);
    }

    /**
     * Leaves the field null, so getOaid does nothing and no toast exists.
     */
    public VivoIdProvider() {
    }
}
