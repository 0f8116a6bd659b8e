/*
 * Lists time slots as tappable text rows and keeps one selected through each InfoModel's checked
 * flag. A tap passes the slot text to ItemSelectListener, clears every flag, checks the tapped
 * slot and refreshes all rows. When the list is for the current date, compareTime first rejects
 * slots that are not later than the present time of day, and a toast is shown instead.
 */
package com.fennevex.controllers.adapters;

import android.content.Context;
import android.icu.util.Calendar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.InfoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<InfoModel> list;
    private ItemSelectListener mOnItemClickListener;
    /**
     * Fixed at construction; true turns on the past-time check for taps.
     */
    private boolean isCurrentDate;

    public TimeSlotAdapter(Context mContext, ArrayList<InfoModel> list, boolean isCurrentDate, ItemSelectListener mOnItemClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;
        this.isCurrentDate = isCurrentDate;
    }

    @NonNull
    @Override
    public TimeSlotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_time_slot_item, viewGroup, false);
        return new TimeSlotAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSlotAdapter.ViewHolder viewHolder, int i) {
        viewHolder.onBindViewHolder(list.get(i), i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvTime;
        ConstraintLayout clMain;

        public ViewHolder(@NonNull View view) {
            super(view);

            tvTime = view.findViewById(R.id.tv_time);
            clMain = view.findViewById(R.id.cl_main);
        }

        public void onBindViewHolder(InfoModel model, int position) {
            tvTime.setText(model.getData());

            // A selected slot gets white text on the slot background. An unselected one gets black
            // text and no background; resource 0 clears whatever background a recycled view had.
            if (model.isChecked()) {
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.new_white));
                clMain.setBackgroundResource(R.drawable.bg_slot);
            } else {
                tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                clMain.setBackgroundResource(0);
            }
            clMain.setOnClickListener(view -> {
                // Both branches run the same selection steps; the current-date branch runs them
                // only if compareTime passes. The listener is told before the flags change, and
                // position is the one captured at bind time.
                if (isCurrentDate) {
                    if (compareTime(model.getData())) {
                        mOnItemClickListener.onItemSelected(model.getData());
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setChecked(false);
                        }
                        list.get(position).setChecked(true);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "Can't Select previous time.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mOnItemClickListener.onItemSelected(model.getData());
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    list.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(String time);
    }

    /**
     * Returns true only if slotTime is strictly later than the current clock time. The current
     * time is formatted with "hh:mm a" and parsed back, so both values fall on the same date and
     * only hour, minute and AM/PM count. At 02:30 PM, "03:00 PM" gives true and "02:30 PM" gives
     * false. A slot string that doesn't parse in the default locale's format throws
     * ParseException, which is printed and yields false, so the tap is refused.
     */
    private boolean compareTime(String slotTime) {
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        String currTime = formatter.format(currentTime);
        System.out.println("TimeSlotAdapter.compareTime :: " + currTime + ":::: " + slotTime);

        try {
            return formatter.parse(currTime).before(formatter.parse(slotTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
