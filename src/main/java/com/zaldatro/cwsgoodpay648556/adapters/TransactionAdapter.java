/*
 * Renders each Transaction as an item_transaction row listing order id, number, amounts,
 * commission, charges, balances, path, date, type, fund type and status. Null text fields show "-"
 * and null amounts show "0.00" through the two helper methods. Colours come from fund type and
 * status. Every coloured view is set in every branch, so recycled rows never keep the previous
 * transaction's colours.
 */
package com.zaldatro.cwsgoodpay648556.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.models.Transaction;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>{

    private static final String TAG = "TransactionAdapter";
    /**
     * Held by reference; getItemCount reads its current size on every call.
     */
    private List<Transaction> transactionList;

    public TransactionAdapter(List<Transaction> transactionList) {
        this.transactionList = transactionList;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);

        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        Transaction transaction = transactionList.get(position);

        // Handle null values and format them properly
        holder.txtOrderId.setText("Order ID: " + getSafeString(transaction.getOrderId()));
        holder.txtNumber.setText("Number: " + getSafeString(transaction.getNumber()));

        // getSafeDouble always gives two decimals, so 12.5 shows as "₹12.50" and null as "₹0.00".
        // It formats with the device's default locale, so the decimal separator can differ.
        holder.txtAmount.setText("₹" + getSafeDouble(transaction.getAmount()));
        holder.txtTotalAmount.setText("Total: ₹" + getSafeDouble(transaction.getTotalAmount()));


       // Set amount & total amount color based on fund_type
        if ("Credit".equalsIgnoreCase(transaction.getFundType())) {
            holder.txtAmount.setTextColor(Color.GREEN);
            holder.txtTotalAmount.setTextColor(Color.GREEN);
        } else if ("Debit".equalsIgnoreCase(transaction.getFundType())) {
            holder.txtAmount.setTextColor(Color.RED);
            holder.txtTotalAmount.setTextColor(Color.RED);
        } else {
            holder.txtAmount.setTextColor(Color.GRAY);  // Default color if fund type is unknown
            holder.txtTotalAmount.setTextColor(Color.GRAY);
        }

        holder.txtCommission.setText("Commission: ₹" + getSafeDouble(transaction.getCommission()));
        holder.txtCharges.setText("Charges: ₹" + getSafeDouble(transaction.getCharges()));
        // Set text colors
        holder.txtCommission.setTextColor(Color.GREEN); // Green for commission
        holder.txtCharges.setTextColor(Color.RED); // Red for charges


        holder.txtOpeningBalance.setText("Opening: ₹" + getSafeDouble(transaction.getOpeningBalance()));
        holder.txtClosingBalance.setText("Closing: ₹" + getSafeDouble(transaction.getClosingBalance()));
        holder.txtPath.setText("Path: " + getSafeString(transaction.getPath()));
        holder.txtCreatedAt.setText("Date: " + getSafeString(transaction.getCreatedAt()));

        // The switch below replaces this text in every case, so only the switch's label is ever
        // shown.
        holder.txtTransactionType.setText("Transaction: " + getSafeString(transaction.getTransactionType()));
        holder.txtFundType.setText("Fund Type: " + getSafeString(transaction.getFundType()));

        // Set fund type color based on "fund_type"
        if ("Credit".equalsIgnoreCase(transaction.getFundType())) {
            holder.txtFundType.setTextColor(Color.GREEN);
        } else if ("Debit".equalsIgnoreCase(transaction.getFundType())) {
            holder.txtFundType.setTextColor(Color.RED);
        } else {
            holder.txtFundType.setTextColor(Color.GRAY); // Default color
        }

        // Set transaction type with emojis
        switch (getSafeString(transaction.getTransactionType())) {
            case "Transfer Money":
                holder.txtTransactionType.setText("Transaction: 💰 Transfer Money");
                break;
            case "Commission":
                holder.txtTransactionType.setText("Transaction: 💼 Commission");
                break;
            case "Recharge":
                holder.txtTransactionType.setText("Transaction: 🔄 Recharge");
                break;
            case "Receive Money":
                holder.txtTransactionType.setText("Transaction: 📩 Receive Money");
                break;
            // Both spellings map to the same label.
            case "Reverse Money":
            case "Money Reverse":
                holder.txtTransactionType.setText("Transaction: 🔄 Money Reversed");
                break;
            case "Reverse Commission":
                holder.txtTransactionType.setText("Transaction: 🔁 Reverse Commission");
                break;
            case "Self Money":
                holder.txtTransactionType.setText("Transaction: 🏦 Self Money");
                break;
            case "Refund":
                holder.txtTransactionType.setText("Transaction: 💸 Refund");
                break;
            case "Upi Add Money":
                holder.txtTransactionType.setText("Transaction: 🏧 UPI Add Money");
                break;
            default:
                holder.txtTransactionType.setText("Transaction: ❓ Unknown");
                break;
        }

        holder.txtStatus.setText("Status: " + getSafeString(transaction.getStatus()));

        // Change status color
        if ("Success".equalsIgnoreCase(transaction.getStatus())) {
            holder.txtStatus.setTextColor(Color.GREEN);
        } else if ("Failed".equalsIgnoreCase(transaction.getStatus())) {
            holder.txtStatus.setTextColor(Color.RED);
        } else if ("Pending".equalsIgnoreCase(transaction.getStatus())) {
            holder.txtStatus.setTextColor(Color.rgb(204, 153, 0));  // Dark Yellow (Custom RGB Color)
        } else {
            holder.txtStatus.setTextColor(Color.GRAY); // Default color if unknown status
        }

    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderId, txtAmount, txtNumber, txtTotalAmount, txtCommission, txtCharges, txtStatus, txtPath, txtOpeningBalance, txtClosingBalance, txtCreatedAt, txtTransactionType, txtFundType;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtTotalAmount = itemView.findViewById(R.id.txtTotalAmount);
            txtCommission = itemView.findViewById(R.id.txtCommission);
            txtCharges = itemView.findViewById(R.id.txtCharges);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtPath = itemView.findViewById(R.id.txtPath);
            txtOpeningBalance = itemView.findViewById(R.id.txtOpeningBalance);
            txtClosingBalance = itemView.findViewById(R.id.txtClosingBalance);
            txtCreatedAt = itemView.findViewById(R.id.txtCreatedAt);
            txtTransactionType = itemView.findViewById(R.id.txtTransactionType);
            txtFundType = itemView.findViewById(R.id.txtFundType);
        }
    }

    // Helper Methods to handle null values gracefully
    private String getSafeString(String value) {
        // Used for display only; "-" marks a missing value.
        return (value != null) ? value : "-";
    }

    /**
     * Takes a boxed Double so a missing amount can be null. It returns "0.00" rather than "-", so
     * a missing amount looks the same as a zero amount.
     */
    private String getSafeDouble(Double value) {
        return (value != null) ? String.format("%.2f", value) : "0.00";
    }
}
