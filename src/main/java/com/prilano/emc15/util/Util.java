package com.prilano.emc15.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.pojo.AccountInfo;
import com.prilano.emc15.pojo.AccountMyProfile;
import com.prilano.emc15.pojo.AccountNumberMultiplePay;
import com.prilano.emc15.pojo.ArrangementCreateReq;
import com.prilano.emc15.pojo.ArrangementInquiryRes;
import com.prilano.emc15.pojo.ConfigParam;
import com.prilano.emc15.pojo.CustomerAccountRes;
import com.prilano.emc15.pojo.GeneralConfigRes;
import com.prilano.emc15.pojo.MyProfileDetails;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Formatting and the rules that several screens share: settings, payment restrictions, dates.
 */
public class Util {

    /**
     * Installments an arrangement is planned over when the ARRANGEMENT_INSTALLMENTS setting gives
     * none.
     */
    private static final int DEFAULT_INSTALLMENTS = 3;

    /**
     * An amount with two decimals and thousands separators, e.g. 1234.5 as "1,234.50".
     */
    public static String formateTrailingDoubleZero(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }

    public static String formateTrailingDoubleZero(Double value) {
        return formateTrailingDoubleZero(value.doubleValue());
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The settings as a map of key to value; null when there are none.
     */
    public static HashMap<String, String> globalSettingHashMap(List<ConfigParam> params) {
        if (params == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (ConfigParam param : params) {
            map.put(param.getKey(), param.getValue());
        }
        return map;
    }

    /**
     * The setting's value, or "" when it is not set.
     */
    public String getParamValue(List<ConfigParam> params, String key) {
        if (params != null) {
            for (ConfigParam param : params) {
                if (param.getKey().trim().equalsIgnoreCase(key.trim())) {
                    return param.getValue() == null ? "" : param.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Whether the app's general settings turn that feature on.
     */
    public static boolean getFeatureGeneralSetting(GeneralConfigRes generalConfig, String feature) {
        return generalConfig != null && generalConfig.getFeatures() != null
                && Boolean.TRUE.equals(generalConfig.getFeatures().get(feature));
    }

    /**
     * The account's status code as a word: A Active, I Inactive, F Final Billed, P Pending.
     */
    public static String getAccountStatus(AccountInfo accountInfo) {
        String status = accountInfo.getAccountStatus();
        if (status == null) {
            return "";
        }
        switch (status) {
            case "A":
                return "Active";
            case "I":
                return "Inactive";
            case "F":
                return "Final Billed";
            case "P":
                return "Pending";
            default:
                return status;
        }
    }

    /**
     * Paperless billing is offered when the FEATURE_FLAG_PAPERLESS setting is on and the account is
     * one of the profile's.
     */
    public static boolean isPaperlessAvailable(List<ConfigParam> params, MyProfileDetails profile, String accountNumber) {
        if (!new Util().getParamValue(params, "FEATURE_FLAG_PAPERLESS").equalsIgnoreCase("Y")
                || profile.getAccounts() == null) {
            return false;
        }
        for (AccountMyProfile account : profile.getAccounts()) {
            if (accountNumber.equals("" + account.getAccountNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The draft's method and date can be chosen unless the settings put drafts on the billing
     * cycle: ALLOW_DRAFTMETHOD_SETUP must be Y and DRAFTTYPE other than Cycle.
     */
    public static boolean isDraftAccount(String allowDraftMethodSetup, String draftType) {
        return "Y".equalsIgnoreCase(allowDraftMethodSetup) && !"Cycle".equalsIgnoreCase(draftType);
    }

    /**
     * Whether drafts are enrolled as EZ Pay (the WHEC_ENABLE setting).
     */
    public static boolean isWhecEnable(MeridianAPIResponses apiResponses) {
        return new Util().getParamValue(apiResponses.getGlobalConfigParams(), "WHEC_ENABLE").equalsIgnoreCase("Y");
    }

    /**
     * The member's customer account with that number, or null.
     */
    public static CustomerAccountRes.CustomerAccount getCustomerAccount(MeridianAPIResponses apiResponses, String accountNumber) {
        CustomerAccountRes customerAccountRes = apiResponses.getCustomerAccountRes();
        if (customerAccountRes != null && customerAccountRes.getCustomerAccounts() != null) {
            for (CustomerAccountRes.CustomerAccount account : customerAccountRes.getCustomerAccounts()) {
                if (accountNumber.equals(account.getAccountNumber())) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Whether a card (cc true) or bank (cc false) draft may be set up on the account.
     */
    public static boolean getCcEcEligibleDraftPerAccount(MeridianAPIResponses apiResponses, String accountNumber, boolean cc) {
        CustomerAccountRes.CustomerAccount account = getCustomerAccount(apiResponses, accountNumber);
        return account != null && (cc ? account.isCcDraftAllowed() : account.isEcDraftAllowed());
    }

    /**
     * The payment methods restricted on the account, among card payments (cc), bank payments (ec)
     * and drafts (draft), as a list such as "credit card, bank account"; "" when none is.
     */
    public static String getCcEcEligiblePerAccount(MeridianAPIResponses apiResponses, String accountNumber,
                                                   boolean cc, boolean ec, boolean draft) {
        CustomerAccountRes.CustomerAccount account = getCustomerAccount(apiResponses, accountNumber);
        if (account == null) {
            return "";
        }
        boolean ccRestricted = (cc && !account.isCcAllowed()) || (draft && !account.isCcDraftAllowed());
        boolean ecRestricted = (ec && !account.isEcAllowed()) || (draft && !account.isEcDraftAllowed());
        List<String> restricted = new ArrayList<>();
        if (ccRestricted) {
            restricted.add("credit card");
        }
        if (ecRestricted) {
            restricted.add("bank account");
        }
        return android.text.TextUtils.join(", ", restricted);
    }

    /**
     * The message for an account whose card or bank payments are not allowed; "" when both are.
     */
    public static String getPaymentRestrictedMessage(boolean ccAllowed, boolean ecAllowed) {
        if (!ccAllowed && !ecAllowed) {
            return "Payments are not allowed on this account.";
        } else if (!ccAllowed) {
            return "Credit card payments are not allowed on this account.";
        } else if (!ecAllowed) {
            return "Bank account payments are not allowed on this account.";
        }
        return "";
    }

    /**
     * The message for the restricted methods that getCcEcEligiblePerAccount lists; "" when none.
     */
    public static String getPaymentRestrictedMessage(boolean draft, String restrictions) {
        if (restrictions == null || restrictions.length() == 0) {
            return "";
        }
        return (draft ? "Drafts" : "Payments") + " by " + restrictions + " are not allowed on this account.";
    }

    /**
     * The balance to pay on the account: its past-due amount when it has one, else its balance; a
     * prepaid account pays at least its reconnect amount.
     */
    public static Double getAccountBalanceMultiplePay(MeridianAPIResponses apiResponses, AccountNumberMultiplePay account) {
        double balance = account.getPastDueAmount() > 0 ? account.getPastDueAmount() : account.getAccountBalance();
        CustomerAccountRes.CustomerAccount customerAccount = getCustomerAccount(apiResponses, "" + account.getAccountNumber());
        if (customerAccount != null && customerAccount.isPrepaidAccount()) {
            balance = Math.max(balance, customerAccount.getPrepaidReconnectAmount());
        }
        return balance;
    }

    /**
     * Days between two installments of a frequency code: 0 weekly, 1 twice a month, 2 every two
     * weeks, 3 monthly; 0 for any other (4 is one time).
     */
    public static int getFrequencyDurationDays(String frequencyCode) {
        switch (frequencyCode) {
            case "0":
                return 7;
            case "1":
                return 15;
            case "2":
                return 14;
            case "3":
                return 30;
            default:
                return 0;
        }
    }

    /**
     * The time between two dates in whole units, rounded, so that a day with a daylight-saving
     * change still counts as one.
     */
    public static long getDateDiff(Date from, Date to, TimeUnit unit) {
        return Math.round((double) (to.getTime() - from.getTime()) / unit.toMillis(1));
    }

    /**
     * The default start (today) or end date of an arrangement, as MM/dd/yy: the end lies at the
     * last of the ARRANGEMENT_INSTALLMENTS installments of its frequency; a one-time arrangement
     * ends when it starts, and so does one whose account is cut off.
     */
    public static String populateStrDateFromFrequency(ArrangementCreateReq req, boolean endDate,
                                                      List<ConfigParam> params, ArrangementInquiryRes inquiry) {
        Calendar calendar = Calendar.getInstance();
        if (endDate && (inquiry == null || !inquiry.isAccountCutoff())) {
            String setting = new Util().getParamValue(params, "ARRANGEMENT_INSTALLMENTS");
            int installments = setting.length() > 0 ? Integer.parseInt(setting) : DEFAULT_INSTALLMENTS;
            int days = getFrequencyDurationDays(req.getArrangement().getFrequency());
            calendar.add(Calendar.DATE, days * (installments - 1));
        }
        return new SimpleDateFormat("MM/dd/yy").format(calendar.getTime());
    }

    /**
     * The date re-written from one pattern to another; "-----" when it cannot be read.
     */
    public static String getFormatedDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            return "-----";
        }
    }

    public Date getDateFromStr(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A service order's date as MM/dd/yyyy.
     */
    public String serviceRequestDateFormat(String date) {
        return getFormatedDate(date, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy");
    }

    /**
     * A username is 6 to 30 characters: a letter, then letters, digits, '.', '_', '-' or '@'.
     */
    public boolean isValidUserID(String userId) {
        return userId.matches("[A-Za-z][A-Za-z0-9._@-]{5,29}");
    }

    /**
     * A spinner adapter whose rows show the items in that colour.
     */
    public ArrayAdapter<String> createSpinAdapter(String[] items, BaseActivity activity, final int colorRes) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Saves a picture of the view in the photo gallery under the title.
     */
    public static void saveViewToPhotoGallery(String title, View view, BaseActivity activity) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + " " + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = activity.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(activity, title + " saved to the photo gallery.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, title + " could not be saved.", Toast.LENGTH_SHORT).show();
        }
    }
}
