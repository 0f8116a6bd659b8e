/*
 * Lists coupons in a bottom sheet. The caller passes them as a JSON array under the argument key
 * "data", which Gson parses into CouponModel objects that CouponsListAdapter shows in a vertical
 * RecyclerView. Tapping a coupon forwards its model to the CouponListener and closes the sheet.
 * setListener must be called before showing, since onCreate closes a sheet that has no listener.
 */
package com.fennevex.controllers.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.controllers.adapters.CouponsListAdapter;
import com.fennevex.model.CouponModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CouponListBottomSheet extends BottomSheetDialogFragment {
    private CouponListener couponListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Recreated by the system (after a rotation), the sheet has no listener; it closes, and
        // its caller opens it again.
        if (couponListener == null) {
            dismissAllowingStateLoss();
        }
    }

    public void setListener(CouponListener couponListener) {
        this.couponListener = couponListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_coupons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must carry a "data" string, since getArguments() is used here with no null
        // check.
        String coupons = getArguments().getString("data");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CouponModel objects rather than generic maps.
        Type type = new TypeToken<ArrayList<CouponModel>>() {
        }.getType();
        ArrayList<CouponModel> couponList = new Gson().fromJson(coupons, type);

        View divider = view.findViewById(R.id.divider);
        RecyclerView rvCoupons = view.findViewById(R.id.rv_coupons);

        CouponsListAdapter adapter = new CouponsListAdapter(requireContext(), couponList);
        // The divider appears only when there are more than five coupons: a list of 6 shows it and
        // a list of 5 hides it.
        if(couponList.size() > 5){
            divider.setVisibility(View.VISIBLE);
        }else {
            divider.setVisibility(View.GONE);
        }
        rvCoupons.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvCoupons.setAdapter(adapter);

        // The adapter's tap callback supplies the model, which is passed on before the sheet is
        // dismissed.
        adapter.setListener(model -> {
            couponListener.onItemSelected(model);
            dismissAllowingStateLoss();
        });
    }

    public interface CouponListener {
        void onItemSelected(CouponModel model);
    }
}
