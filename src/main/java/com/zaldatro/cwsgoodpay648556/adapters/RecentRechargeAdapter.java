/*
 * Shows recent recharges as item_recent_recharge rows with phone number and rupee amount, and
 * hands the whole RecentRecharge of a tapped row to OnItemClickListener. Rows are inflated with
 * the Context given to the constructor rather than the parent's, and the list is read by reference
 * for both binding and size.
 */
package com.zaldatro.cwsgoodpay648556.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.models.RecentRecharge;

import java.util.List;

public class RecentRechargeAdapter extends RecyclerView.Adapter<RecentRechargeAdapter.RecentRechargeViewHolder> {

    private final List<RecentRecharge> recentRecharges;
    private final Context context;
    private final OnItemClickListener onItemClickListener;

    public RecentRechargeAdapter(Context context, List<RecentRecharge> recentRecharges, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.recentRecharges = recentRecharges;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecentRechargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_recharge, parent, false);
        return new RecentRechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentRechargeViewHolder holder, int position) {
        RecentRecharge recentRecharge = recentRecharges.get(position);
        holder.tvPhoneNumber.setText(recentRecharge.getPhoneNumber());
        // The amount is inserted as text through %s, so it appears exactly as getAmount renders
        // it; for example, 199 becomes "₹199".
        holder.tvAmount.setText(String.format("₹%s", recentRecharge.getAmount()));

        holder.itemView.setOnClickListener(v -> {
            // A null listener is allowed, and the tap is then ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(recentRecharge);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentRecharges.size();
    }

    public static class RecentRechargeViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhoneNumber;
        TextView tvAmount;

        public RecentRechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPhoneNumber = itemView.findViewById(R.id.phoneTextView);
            tvAmount = itemView.findViewById(R.id.amountTextView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecentRecharge recentRecharge);
    }
}
