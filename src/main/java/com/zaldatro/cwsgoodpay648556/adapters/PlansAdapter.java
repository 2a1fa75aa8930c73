/*
 * Shows plans in a RecyclerView and narrows them with an android.widget.Filter. allPlans is the
 * full list and is never changed here. shownPlans starts as that same list and is replaced by each
 * filter result, which getItemCount and onBindViewHolder read. performFiltering builds the matches
 * off the UI thread, and publishResults swaps them in on it and then refreshes every row.
 */
package com.zaldatro.cwsgoodpay648556.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.models.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recharge plans. A tap hands the plan to the listener; the filter keeps the plans whose
 * price or description contains the typed text.
 */
public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> implements Filterable {

    /**
     * Held by reference, not copied, so changes the caller makes to this list are seen by the next
     * filter pass.
     */
    private final List<Plan> allPlans;
    private List<Plan> shownPlans;
    private final OnPlanClickListener listener;

    public interface OnPlanClickListener {
        void onPlanClick(Plan plan);
    }

    public PlansAdapter(List<Plan> plans, OnPlanClickListener listener) {
        this.allPlans = plans;
        this.shownPlans = plans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recharge_plan, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        Plan plan = shownPlans.get(position);
        // The price text is shown behind the rupee sign exactly as received, so "199" appears as
        // ₹199.
        holder.priceTextView.setText("₹" + plan.getPrice());
        holder.descriptionTextView.setText(plan.getDescription());
        // The lambda captures this row's plan, so a recycled holder is rebound with the listener
        // for its new plan.
        holder.itemView.setOnClickListener(v -> listener.onPlanClick(plan));
    }

    @Override
    public int getItemCount() {
        return shownPlans.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null, empty or blank constraint matches every plan. Matching is by
                // case-insensitive substring: "99" keeps plans priced 199 or 299 and any plan
                // whose description contains 99.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<Plan> matches = new ArrayList<>();
                for (Plan plan : allPlans) {
                    // A null price or description is skipped rather than matched, so a plan with
                    // both null appears only for an empty query.
                    if (query.isEmpty()
                            || (plan.getPrice() != null && plan.getPrice().toLowerCase().contains(query))
                            || (plan.getDescription() != null && plan.getDescription().toLowerCase().contains(query))) {
                        matches.add(plan);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A new list is assigned on each pass while allPlans is untouched, so clearing the
                // search brings every plan back.
                shownPlans = (List<Plan>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView priceTextView, descriptionTextView;

        PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            priceTextView = itemView.findViewById(R.id.planPriceTextView);
            descriptionTextView = itemView.findViewById(R.id.planDescriptionTextView);
        }
    }
}
