/*
 * List adapter that shows one row per agreement, each row holding the agreement's agreementTitle
 * in a single TextView. The list passed in at construction is the only data source.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.R;

import java.util.ArrayList;

import com.netease.epay.sdk.face.model.FaceConfig.AgreementInfo;

public final class ServiceAgreementAdapter extends BaseAdapter {

    public final Context context;
    public ArrayList<AgreementInfo> agreements;

    public ServiceAgreementAdapter(FragmentActivity context, ArrayList arrayList) {
        this.context = context;
        this.agreements = arrayList;
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so the list view makes no getItem or getView calls in
        // that case.
        return agreements != null ? agreements.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return agreements.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh row with no parent; the view passed in is overwritten, not
        // reused.
        view = LayoutInflater.from(context).inflate(R.layout.epaysdk_item_service, null);
        ((TextView) view.findViewById(R.id.tv_service_item)).setText(agreements.get(position).agreementTitle);
        return view;
    }
}
