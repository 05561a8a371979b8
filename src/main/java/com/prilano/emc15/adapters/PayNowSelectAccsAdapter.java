/*
 * Binds a list of payable accounts to rows in a list view and writes user edits straight back into
 * the account objects in that list. getView fills each recycled row from its account: the checkbox
 * label, the balance text, the amount field and colours, the info icons and an expandable fee
 * section. Listeners attached during binding change the account's selected, payAmount and viewMore
 * fields, then report the change through OnAccSelectListener. The prepaid minimum-payment checks
 * and the info icons report messages through onImgInfoClicked. The fee-details icon opens a dialog
 * built directly in this class.
 */
package com.prilano.emc15.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilano.emc15.R;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.pojo.AccountNumberMultiplePay;
import com.prilano.emc15.pojo.CustomerAccountRes;
import com.prilano.emc15.pojo.PaymentSettingRes;
import com.prilano.emc15.ui.CustomEditTextWithBackPressEvent;
import com.prilano.emc15.util.Util;

import java.util.List;

public class PayNowSelectAccsAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, resolving colours, drawables and strings, and creating the fee
     * dialog.
     */
    private Context context;
    /**
     * The caller's list reference, kept as is; selection, pay amount and expand state are changed
     * on its elements in place, and the same list is handed back to the listener.
     */
    private List<AccountNumberMultiplePay> list;
    /**
     * Obtained through getInstance(context); supplies the payment settings, customer accounts and
     * global config params read by the checks and messages here.
     */
    private MeridianAPIResponses apiResponses;

    /**
     * Only used to read the ENFORCE_NO_MORE_CHECKS config value when the restriction icon is
     * tapped.
     */
    protected Util util;
    /**
     * Assigned lazily the first time getView has to inflate a new row.
     */
    LayoutInflater mInflater;
    private OnAccSelectListener accSelectListener;


    /**
     * Callbacks to the hosting screen. A pos of -1 marks a bulk change or a message that belongs
     * to no row.
     */
    public interface OnAccSelectListener {
        /**
         * Receives the whole list so the host can recompute totals from every account's selected
         * and payAmount fields.
         */
        void onAccSelected(boolean isChked, int pos, List<AccountNumberMultiplePay> list);

        /**
         * ism is true only when the prepaid minimum check runs after a checkbox tap; the icon
         * handler and the keyboard checks pass false.
         */
        void onImgInfoClicked(String msg, int pos, boolean ism);
    }


    public PayNowSelectAccsAdapter(Context context, List<AccountNumberMultiplePay> list,
                                   OnAccSelectListener listener) {
        this.context = context;
        this.accSelectListener = listener;
        this.apiResponses = MeridianAPIResponses.getInstance(context);
        this.list = list;
        this.util = new Util();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the account; callers needing the account must index
     * the list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder;

        // First use of this row view: inflate it and cache every child view in a ViewHolder stored
        // as the view's tag, so later binds skip findViewById.
        if (v == null) {
            holder = new ViewHolder();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.selected_acc_paynow_item, null);
            holder.selectAcc = (CheckBox) v.findViewById(R.id.selectAcc);
            holder.tv_balancedue = (TextView) v.findViewById(R.id.tv_balancedue);
            holder.edt_amount = (CustomEditTextWithBackPressEvent) v.findViewById(R.id.edt_amount);
            holder.img_info = (ImageView) v.findViewById(R.id.imgInfo);
            holder.img_information = (ImageView) v.findViewById(R.id.imgInformation);
            holder.textViewDoller = (TextView) v.findViewById(R.id.doller);
            holder.layout_viewmoreless = (LinearLayout) v.findViewById(R.id.layout_viewmoreless);
            holder.tv_viewmoreless = (TextView) v.findViewById(R.id.tv_viewmoreless);
            holder.img_viewmoreless = (ImageView) v.findViewById(R.id.img_viewmoreless);
            holder.layout_bodyviewmore = (LinearLayout) v.findViewById(R.id.layout_bodyviewmore);
            holder.layout_more = (LinearLayout) v.findViewById(R.id.layout_more);
            holder.layout_cutoffamount = (LinearLayout) v.findViewById(R.id.layout_cutoffamount);
            holder.tv_cutoffamount = (TextView) v.findViewById(R.id.tv_cutoffamount);
            holder.layout_additionaldeposit = (LinearLayout) v.findViewById(R.id.layout_additionaldeposit);
            holder.tv_additionaldeposit = (TextView) v.findViewById(R.id.tv_additionaldeposit);
            holder.layout_reconnectfee = (LinearLayout) v.findViewById(R.id.layout_reconnectfee);
            holder.tv_reconnectfee = (TextView) v.findViewById(R.id.tv_reconnectfee);
            holder.layout_disconnectfee = (LinearLayout) v.findViewById(R.id.layout_disconnectfee);
            holder.tv_disconnectfee = (TextView) v.findViewById(R.id.tv_disconnectfee);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        AccountNumberMultiplePay account = list.get(position);
        // The watcher of the account this row view showed before goes, so typing writes only here.
        holder.edt_amount.removeTextChangedListener(holder.amountWatcher);

        holder.selectAcc.setText("" + account.getAccountNumber());

        // Two balance values are used: accountBalance comes from the Util helper and is shown only
        // in the past-due case, while the formatted balance drives the other cases.
        Double accountBalance = Util.getAccountBalanceMultiplePay(apiResponses, account);
        Double formattedBalance = account.getFormattedAccountBalance();

        holder.tv_balancedue.setVisibility(View.VISIBLE);
        // Four cases: a negative raw balance shows the formatted balance in parentheses; a
        // positive formatted balance with a due date shows "Due on" plus that date reformatted
        // from yyyy-MM-dd'T'HH:mm:ss to MM/dd/yyyy; a positive one without a due date shows "past
        // due"; anything else hides the line.
        if (account.getAccountBalance() < 0)
            holder.tv_balancedue.setText("$(" + Util.formateTrailingDoubleZero(formattedBalance) + ")");
        else if ((formattedBalance > 0) && account.getDueDate() != null)
            holder.tv_balancedue.setText("$" + Util.formateTrailingDoubleZero(formattedBalance) + " Due on "+ Util.getFormatedDate(account.getDueDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"));
        else if ((formattedBalance > 0) && account.getDueDate() == null)
            holder.tv_balancedue.setText("$" + Util.formateTrailingDoubleZero(accountBalance) + " past due");
        else
            holder.tv_balancedue.setVisibility(View.GONE);

        // The restriction icon appears when auto pay exists, a draft date is set, or either card
        // or e-check payment is disallowed; INVISIBLE, not GONE, keeps its space so the row layout
        // does not shift.
        if (account.getAutoPayExits() || (account.getDraftDate() != null && account.getDraftDate().length() > 0)
                || !account.isCcAllowed() || !account.isEcAllowed())
            holder.img_info.setVisibility(View.VISIBLE);
        else
            holder.img_info.setVisibility(View.INVISIBLE);

        if (account.isSelected()) {
            holder.selectAcc.setChecked(true);
            // The fee-details icon is shown only for a selected account that has a nonzero cutoff
            // amount, deposit, reconnect or disconnect fee, or a non-empty cutoff wording; the
            // balance text turns blue in that case.
            if (account.getCutoffAmount() == 0.0 && account.getAdditionalDeposit() == 0.0
                    && account.getReconnectFee() == 0.0 && account.getDisconnectFee() == 0.0
                    && (account.getCutoffDateVerbiage() == null || account.getCutoffDateVerbiage().length() == 0)) {
                holder.img_information.setVisibility(View.GONE);
                holder.tv_balancedue.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                holder.img_information.setVisibility(View.VISIBLE);
                holder.tv_balancedue.setTextColor(ContextCompat.getColor(context, R.color.blue));
            }

            // A selected account with no pay amount yet shows 0 in the field, still in blue;
            // unselected rows always show 0 in grey.
            if (account.getPayAmount() > 0.0) {
                holder.edt_amount.setText(Util.formateTrailingDoubleZero(account.getPayAmount()));
                holder.edt_amount.setTextColor(ContextCompat.getColor(context, R.color.blue));
                holder.textViewDoller.setTextColor(ContextCompat.getColor(context, R.color.blue));
            } else {
                holder.edt_amount.setText(Util.formateTrailingDoubleZero(0.0));
                holder.edt_amount.setTextColor(ContextCompat.getColor(context, R.color.blue));
                holder.textViewDoller.setTextColor(ContextCompat.getColor(context, R.color.blue));
            }

        } else {
            holder.selectAcc.setChecked(false);
            holder.img_information.setVisibility(View.GONE);
            holder.edt_amount.setText(Util.formateTrailingDoubleZero(0.0));
            holder.edt_amount.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.textViewDoller.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.tv_balancedue.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // An account allowing neither card nor e-check cannot be selected or given an amount. The
        // grey label colour uses Context.getColor, which exists only from API 23, so older devices
        // keep the default colour.
        if (!account.isCcAllowed() && !account.isEcAllowed()) {
            holder.selectAcc.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.selectAcc.setTextColor(context.getColor(R.color.grey));
            }
            holder.edt_amount.setEnabled(false);
        } else {
            holder.selectAcc.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.selectAcc.setTextColor(context.getColor(R.color.black));
            }
            holder.edt_amount.setEnabled(true);
        }

        // In expanded mode each fee line is shown only when its amount is above zero; for example
        // a reconnect fee of 0.0 hides that line even while expanded.
        if (account.isViewMore()) {
            holder.layout_cutoffamount.setVisibility(View.VISIBLE);
            holder.layout_additionaldeposit.setVisibility(View.VISIBLE);
            holder.layout_reconnectfee.setVisibility(View.VISIBLE);
            holder.layout_disconnectfee.setVisibility(View.VISIBLE);
            if (account.getCutoffAmount() > 0.0)
                holder.tv_cutoffamount.setText("$" + Util.formateTrailingDoubleZero(account.getCutoffAmount()));
            else
                holder.layout_cutoffamount.setVisibility(View.GONE);

            if (account.getAdditionalDeposit() > 0.0)
                holder.tv_additionaldeposit.setText("$" + Util.formateTrailingDoubleZero(account.getAdditionalDeposit()));
            else
                holder.layout_additionaldeposit.setVisibility(View.GONE);

            if (account.getReconnectFee() > 0.0)
                holder.tv_reconnectfee.setText("$" + Util.formateTrailingDoubleZero(account.getReconnectFee()));
            else
                holder.layout_reconnectfee.setVisibility(View.GONE);

            if (account.getDisconnectFee() > 0.0)
                holder.tv_disconnectfee.setText("$" + Util.formateTrailingDoubleZero(account.getDisconnectFee()));
            else
                holder.layout_disconnectfee.setVisibility(View.GONE);

            holder.layout_more.setVisibility(View.VISIBLE);
            holder.tv_viewmoreless.setText("View Less");
            holder.img_viewmoreless.setImageDrawable(context.getDrawable(R.drawable.ic_expand_less));
        } else {
            holder.layout_more.setVisibility(View.GONE);
            holder.tv_viewmoreless.setText("View More");
            holder.img_viewmoreless.setImageDrawable(context.getDrawable(R.drawable.ic_expand_more));
        }
        // The View More header is hidden when all four fees are zero; unlike the fee-details icon,
        // this test ignores the cutoff wording.
        if (account.getCutoffAmount() == 0.0 && account.getAdditionalDeposit() == 0.0
                && account.getReconnectFee() == 0.0 && account.getDisconnectFee() == 0.0) {
            holder.layout_bodyviewmore.setVisibility(View.GONE);
        } else {
            holder.layout_bodyviewmore.setVisibility(View.VISIBLE);
        }
        // Gives the amount field the row position as its view id.
        holder.edt_amount.setId(position);

        final ViewHolder finalHolder = holder;
        // Captured now so the icon handler reports these two values as they were at bind time.
        final boolean autoPayExist = account.getAutoPayExits();
        final String draftDate = account.getDraftDate();

        // A new watcher is built for each bind and kept in the holder so the next bind of this row
        // can remove it.
        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The editable identity check and the focus check together keep programmatic
                // setText calls, such as during binding or after a checkbox tap, from writing to
                // the account; only typing in the focused field stores the amount.
                if (finalHolder.edt_amount.getEditableText() == editable) {
                    if (finalHolder.edt_amount.hasFocus()) {
                        // Text that does not parse, such as an empty field, is stored as a 0.0 pay
                        // amount.
                        Double tmpPayAmount = typedAmount(finalHolder.edt_amount);

                        account.setPayAmount(tmpPayAmount);
                        accSelectListener.onAccSelected(account.isSelected(), position, list);
                    }
                }
            }
        };
        holder.edt_amount.addTextChangedListener(holder.amountWatcher);

        holder.edt_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The minimum-payment check runs when the keyboard's Done key is pressed.
                // Returning false leaves the default Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Double tmpPayAmount = typedAmount(finalHolder.edt_amount);
                    validatePrepaidMinimumAmountWithoutUncheck("" + account.getAccountNumber(), tmpPayAmount);
                }
                return false;
            }
        });

        holder.edt_amount.setOnBackPressListener(new CustomEditTextWithBackPressEvent.MyEditTextListener()
        {
            @Override
            public void callback() {
                // The same check runs when the back key dismisses the keyboard, so leaving the
                // field either way validates the typed amount.
                Double tmpPayAmount = typedAmount(finalHolder.edt_amount);
                validatePrepaidMinimumAmountWithoutUncheck("" + account.getAccountNumber(), tmpPayAmount);
            }
        });


        holder.selectAcc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // react only to user taps, not to setChecked calls made while binding
                if (!buttonView.isPressed()) return;
                // The selection is stored and reported before the row's views are updated below.
                list.get(position).setSelected(isChecked);

                onClicked(isChecked, position, list.get(position));

                // This repeats the binding logic for selected and unselected rows so the tapped
                // row updates without a full refresh; here the balance text turns blue on
                // selection whatever the fees are.
                if (isChecked) {
                    if (account.getCutoffAmount() == 0.0 && account.getAdditionalDeposit() == 0.0
                            && account.getReconnectFee() == 0.0 && account.getDisconnectFee() == 0.0
                            && (account.getCutoffDateVerbiage() == null || account.getCutoffDateVerbiage().length() == 0)) {
                        finalHolder.img_information.setVisibility(View.GONE);
                    } else
                        finalHolder.img_information.setVisibility(View.VISIBLE);

                    finalHolder.tv_balancedue.setTextColor(ContextCompat.getColor(context, R.color.blue));

                    if (account.getPayAmount() > 0.0) {
                        finalHolder.edt_amount.setText(Util.formateTrailingDoubleZero(account.getPayAmount()));
                        finalHolder.edt_amount.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        finalHolder.textViewDoller.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    } else {
                        finalHolder.edt_amount.setText(Util.formateTrailingDoubleZero(0.0));
                        finalHolder.edt_amount.setTextColor(ContextCompat.getColor(context, R.color.blue));
                        finalHolder.textViewDoller.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    }
                } else {

                    finalHolder.img_information.setVisibility(View.GONE);
                    finalHolder.edt_amount.setText(Util.formateTrailingDoubleZero(0.0));
                    finalHolder.edt_amount.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    finalHolder.textViewDoller.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    finalHolder.tv_balancedue.setTextColor(ContextCompat.getColor(context, R.color.black));
                }


                // Runs on both check and uncheck with the account's stored pay amount, and reports
                // with ism set to true and this row's position.
                validatePrepaidMinimumAmount(account.getPayAmount(), finalHolder, position);
            }
        });

        holder.img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message assembly: the auto pay text is replaced by the draft text when a draft
                // date is set. The restriction text from the Util helper is then appended after a
                // newline.
                String msg = "";
                if (autoPayExist)
                    msg = "Auto Pay is already setup on this account.";
                if (draftDate != null && draftDate.length() > 0) {
                    if (Util.isWhecEnable(apiResponses))
                        msg = context.getString(R.string.ezpay);
                    else
                        msg = "Draft Pay is already setup on this account.";
                }

                boolean isAllowedEC = account.isEcAllowed();
                // When the account is flagged as no-more-checks and the global config value is
                // "Y", compared ignoring case, e-check counts as disallowed for the message even
                // if the account allows it.
                final String ENFORCE_NO_MORE_CHECKS = util.getParamValue(apiResponses.getGlobalConfigParams(), "ENFORCE_NO_MORE_CHECKS");
                if(account.isNoMoreChecks() && ENFORCE_NO_MORE_CHECKS.equalsIgnoreCase("Y")){
                    isAllowedEC = false;
                }
                String paymentRestrictedMessage = Util.getPaymentRestrictedMessage(account.isCcAllowed(), isAllowedEC);

                // A non-empty first part always gets a trailing newline, even when no restriction
                // text follows.
                if (!msg.isEmpty()) {
                    msg = msg + "\n";
                }
                if (paymentRestrictedMessage.length() > 0) {
                    msg = msg + paymentRestrictedMessage;
                }

                doImgClicked(msg, position, false);
            }
        });

        holder.layout_viewmoreless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only this account's expand flag; notifyDataSetChanged makes getView
                // redraw every row, and the expanded fee section is shown from the new flag.
                account.setViewMore(!account.isViewMore());
                notifyDataSetChanged();
            }
        });

        holder.img_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doImgClicked(position);
            }
        });

        return v;
    }


    /**
     * Holds the child views of one inflated row, plus the text watcher currently attached to its
     * amount field.
     */
    private class ViewHolder {
        CheckBox selectAcc;
        TextView tv_balancedue;
        CustomEditTextWithBackPressEvent edt_amount;
        ImageView img_info;
        ImageView img_information;
        TextView textViewDoller;

        LinearLayout layout_viewmoreless;
        TextView tv_viewmoreless;
        ImageView img_viewmoreless;

        LinearLayout layout_bodyviewmore;
        LinearLayout layout_more;

        LinearLayout layout_cutoffamount;
        TextView tv_cutoffamount;
        LinearLayout layout_additionaldeposit;
        TextView tv_additionaldeposit;
        LinearLayout layout_reconnectfee;
        TextView tv_reconnectfee;
        LinearLayout layout_disconnectfee;
        TextView tv_disconnectfee;
        TextWatcher amountWatcher;

    }

    /**
     * Shows a dialog listing the account's nonzero cutoff amount, additional deposit, disconnect
     * fee, reconnect fee and past-due amount. Each amount hidden for being zero or less also hides
     * its label. The cutoff wording is shown only when non-empty.
     */
    private void doImgClicked(int pos) {

        final Dialog paymentDialog = new Dialog(context);
        paymentDialog.setContentView(R.layout.dialog_paymentinfo);
        // A transparent window background lets the dialog layout's own background shape show
        // instead of the default dialog frame.
        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgClose = (ImageView) paymentDialog.findViewById(R.id.imgClose);
        TextView cutoff_amount = (TextView) paymentDialog.findViewById(R.id.tv_cutoffamount);
        TextView cutoff = (TextView) paymentDialog.findViewById(R.id.cutoff);
        TextView add_deposit_amount = (TextView) paymentDialog.findViewById(R.id.tv_additionaldeposit);
        TextView add_deposit = (TextView) paymentDialog.findViewById(R.id.additional);
        TextView disconnec_fee = (TextView) paymentDialog.findViewById(R.id.tv_disconnectfee);
        TextView disconnect = (TextView) paymentDialog.findViewById(R.id.disconnect);
        TextView reconnect_fee = (TextView) paymentDialog.findViewById(R.id.tv_reconnectfee);
        TextView reconnet = (TextView) paymentDialog.findViewById(R.id.reconnect);
        TextView past_due = (TextView) paymentDialog.findViewById(R.id.tv_pastdue);
        TextView pastdue = (TextView) paymentDialog.findViewById(R.id.pastdue);
        TextView cutoffDate = (TextView) paymentDialog.findViewById(R.id.tocutoff);

        if (list.get(pos).getAdditionalDeposit() > 0.0)
            add_deposit_amount.setText("$" + Util.formateTrailingDoubleZero(list.get(pos).getAdditionalDeposit()));
        else {
            add_deposit_amount.setVisibility(View.GONE);
            add_deposit.setVisibility(View.GONE);
        }

        if (list.get(pos).getCutoffAmount() > 0.0)
            cutoff_amount.setText("$" + Util.formateTrailingDoubleZero(list.get(pos).getCutoffAmount()));
        else {
            cutoff_amount.setVisibility(View.GONE);
            cutoff.setVisibility(View.GONE);
        }

        if (list.get(pos).getDisconnectFee() > 0.0)
            disconnec_fee.setText("$" + Util.formateTrailingDoubleZero(list.get(pos).getDisconnectFee()));
        else {
            disconnec_fee.setVisibility(View.GONE);
            disconnect.setVisibility(View.GONE);
        }

        if (list.get(pos).getReconnectFee() > 0.0)
            reconnect_fee.setText("$" + Util.formateTrailingDoubleZero(list.get(pos).getReconnectFee()));
        else {
            reconnect_fee.setVisibility(View.GONE);
            reconnet.setVisibility(View.GONE);
        }

        if (list.get(pos).getPastDueAmount() > 0.0)
            past_due.setText("$" + Util.formateTrailingDoubleZero(list.get(pos).getPastDueAmount()));
        else {
            past_due.setVisibility(View.GONE);
            pastdue.setVisibility(View.GONE);
        }

        if (list.get(pos).getCutoffDateVerbiage() != null && list.get(pos).getCutoffDateVerbiage().length() > 0)
            cutoffDate.setText(list.get(pos).getCutoffDateVerbiage());
        else
            cutoffDate.setVisibility(View.GONE);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDialog.dismiss();
            }
        });

        paymentDialog.show();
    }

    /**
     * Finds the account by the checkbox label, which getView set to the account number. It warns
     * only when the account is prepaid, the amount is below the configured minimum, and that
     * minimum exceeds the account's prepaid reconnect amount.
     */
    private void validatePrepaidMinimumAmount(Double tmpPayAmount, ViewHolder holder, int tempPos) {
        CustomerAccountRes.CustomerAccount customerAccount = Util.getCustomerAccount(apiResponses, "" + holder.selectAcc.getText());
        PaymentSettingRes paymentSetting = apiResponses.getPaymentSettingRes();
        if (customerAccount.isPrepaidAccount() && tmpPayAmount < paymentSetting.getPrepaidMinimumPaymentAmount()
                && paymentSetting.getPrepaidMinimumPaymentAmount() > customerAccount.getPrepaidReconnectAmount()) {

            // Concatenating a Double prints its Java string form: a minimum of 20.0 with reconnect
            // 10.0 and an amount of 5.0 gives "You must pay the minimum amount of $20.0.".
            String message = "You must pay the minimum amount of $" + paymentSetting.getPrepaidMinimumPaymentAmount() + ".";
            doImgClicked(message, tempPos, true);
        }
    }

    /**
     * Same rule as the checkbox variant, but keyed by the account number passed in and reported
     * with position -1 and ism false, so the host gets no row to act on.
     */
    private void validatePrepaidMinimumAmountWithoutUncheck(String accountNumber, Double tmpPayAmount) {
        CustomerAccountRes.CustomerAccount customerAccount = Util.getCustomerAccount(apiResponses, accountNumber);
        PaymentSettingRes paymentSetting = apiResponses.getPaymentSettingRes();
        if (customerAccount.isPrepaidAccount() && tmpPayAmount < paymentSetting.getPrepaidMinimumPaymentAmount()
                && paymentSetting.getPrepaidMinimumPaymentAmount() > customerAccount.getPrepaidReconnectAmount()) {

            String message = "You must pay the minimum amount of $" + paymentSetting.getPrepaidMinimumPaymentAmount() + ".";
            doImgClicked(message, -1, false);
        }
    }


    /**
     * The field's amount with thousands separators removed, e.g. "1,250.00" as 1250.0. Text that
     * is no number yet, such as "" or ".", counts as 0.0.
     */
    private static Double typedAmount(TextView field) {
        try {
            return Double.parseDouble(field.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Both the info icons and the minimum-payment checks report their messages to the host through
     * this one path.
     */
    private void doImgClicked(String msg, int pos, boolean ism) {
        accSelectListener.onImgInfoClicked(msg, pos, ism);
    }

    /**
     * Reports the new checked state, the row position and the full list to the host.
     */
    private void onClicked(boolean isChked, int pos, AccountNumberMultiplePay acct) {
        accSelectListener.onAccSelected(isChked, pos, list);
    }

    public void calculatePaymentAmount() {
    }


    /**
     * Applies isSel to every account that allows card payment, e-check payment or both; accounts
     * allowing neither keep their current selection.
     */
    public void selectAllAction(boolean isSel) {

        for (AccountNumberMultiplePay acct : list) {
            if ((acct.isCcAllowed() && !acct.isEcAllowed()) || (!acct.isCcAllowed() && acct.isEcAllowed())
                    || (acct.isCcAllowed() && acct.isEcAllowed())) {
                acct.setSelected(isSel);
            }
        }

        // Always reports true with position -1, even when isSel is false. No notifyDataSetChanged
        // call is made here, unlike in deselectAction.
        accSelectListener.onAccSelected(true, -1, list);
    }

    /**
     * Clears one account's selection, rebinds all rows so its checkbox and amount field update,
     * then reports the change with position -1; pos must be a valid index into the list.
     */
    public void deselectAction(int pos) {
        list.get(pos).setSelected(false);
        notifyDataSetChanged();
        accSelectListener.onAccSelected(false, -1, list);
    }
}
