/*
 * Renders FAQ entries as expandable rows. Each row shows its title, and shows its description only
 * while the model's isSelected flag is set. Tapping a row flips that flag in the shared list and
 * refreshes only that row, so several entries can be open at the same time. Because the expansion
 * state lives in the models, it is kept when rows are recycled during scrolling.
 */
package com.fennevex.controllers.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.R;
import com.fennevex.model.FaqModel;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private ArrayList<FaqModel> faqList;

    public FaqAdapter(ArrayList<FaqModel> faqList) {
        this.faqList = faqList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_faq_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(faqList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return faqList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvTitle;
        AppCompatTextView tvDesc;
        AppCompatImageView ivToggle;
        ConstraintLayout clMain;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivToggle = itemView.findViewById(R.id.ic_toggle);
            clMain = itemView.findViewById(R.id.cl_main);
        }


        public void onBindViewHolder(FaqModel model, int position) {
            tvTitle.setText(model.title);
            tvDesc.setText(model.description);

            // Both branches set the description's visibility and the icon's rotation, so a
            // recycled row never keeps another entry's state. The toggle icon sits at 0 degrees
            // when the entry is open and at 180 degrees when it is closed.
            if (model.isSelected) {
                tvDesc.setVisibility(View.VISIBLE);
                ivToggle.setRotation(0);
            } else {
                tvDesc.setVisibility(View.GONE);
                ivToggle.setRotation(180);
            }

            clMain.setOnClickListener(view -> {
                // Flips the flag at the position captured when the row was bound, then rebinds
                // just that row, which redraws it through the branch above. For example, a closed
                // entry becomes open with its description visible.
                faqList.get(position).isSelected = !faqList.get(position).isSelected;
                notifyItemChanged(position);
            });
        }
    }
}
