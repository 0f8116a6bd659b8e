/*
 * Lists offices as rows of street address plus a detail line of city, state name and zip, with
 * background colours alternating by position and chosen by whether dark mode is on. The stored
 * state code is turned into text through a GetStateList instance. updateList refills the held list
 * in place and redraws everything; row taps go to an optional listener with the entry and its
 * position.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.Interfaces.OnItemClickListener;
import com.fennevex.R;
import com.fennevex.app.utilities.AppTheme;
import com.fennevex.controllers.GetStateList;
import com.fennevex.model.dto.StateDto;

import java.util.ArrayList;

public class OfficeAdapter extends RecyclerView.Adapter<OfficeAdapter.ViewHolder> {

    GetStateList stateList = new GetStateList();
    private ArrayList<StateDto> officeList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener<StateDto> mOnItemClickListener;

    public OfficeAdapter(Context context, ArrayList<StateDto> officeList) {
        mContext = context;
        this.officeList = officeList;
    }

    /**
     * Clears and refills the same list object the constructor received, so the caller's list
     * changes too; passing that same object here leaves it empty, since clear runs before addAll.
     */
    public void updateList(ArrayList<StateDto> list) {
        officeList.clear();
        officeList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_office, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(officeList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return officeList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<StateDto> stateModelOnItemClickListener) {
        this.mOnItemClickListener = stateModelOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView address, detail;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            view = itemView;
            // The dark-mode check here runs once when the holder is created, and elevation is
            // added only in light mode.
            if (!AppTheme.IS_APP_DARK_MODE_ON())
                itemView.setElevation(5);

            address = itemView.findViewById(R.id.office_address);
            detail = itemView.findViewById(R.id.office_detail);
        }

        public void onBindViewHolder(StateDto stateModel, int position) {

            // Even positions take the first colour and odd ones the second, so rows 0, 2 and 4
            // share one shade and rows 1 and 3 the other.
            if (AppTheme.IS_APP_DARK_MODE_ON()) {
                if (position % 2 == 0)
                    view.setBackgroundResource(R.color.officeadaptercolor1night);
                else
                    view.setBackgroundResource(R.color.officeadaptercolor2night);

                // Text colour is set only in dark mode; the light-mode branch leaves the text
                // colour unchanged.
                address.setTextColor(ContextCompat.getColor(mContext, R.color.search_office_text_color));
                detail.setTextColor(ContextCompat.getColor(mContext, R.color.search_office_text_color));
            } else {
                if (position % 2 == 0)
                    view.setBackgroundResource(R.color.officeadaptercolor1);
                else
                    view.setBackgroundResource(R.color.officeadaptercolor2);

            }

            address.setText(stateModel.getStoreAddress());
            // getStatebyStateCode turns the stored state code into the state text shown between
            // city and zip.
            detail.setText(stateModel.getStoreCity() + ", " + stateList.getStatebyStateCode(stateModel.getStoreState()) + ", " + stateModel.getStoreZip());
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, officeList.get(getLayoutPosition()), getLayoutPosition());
            }
        }
    }
}
