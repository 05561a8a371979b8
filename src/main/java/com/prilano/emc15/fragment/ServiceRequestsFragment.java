/*
 * Lets the user file a service request for the account selected in apiResponses. onCreateView
 * finds the spinner, phone and comment fields, asks apiCalls for the list of service types, and
 * wires the back action, the spinner, the phone formatter and the submit button. The two boolean
 * flags record which call is outstanding, so onResponseComplete either fills the spinner from the
 * returned types or shows the post result. Submitting validates the form, maps the chosen
 * description to its work type ID through hashMapReason, and posts a ServiceRequestPost built for
 * the same account. The phone field reformats itself as digits are typed, and validation strips
 * that formatting back out.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.ServiceRequest;
import com.prilano.emc15.pojo.ServiceRequestPost;

import java.util.HashMap;
import java.util.List;

public class ServiceRequestsFragment extends BaseFragment {

    private EditText editTextComment;

    /**
     * Index into reasonList of the spinner's current item; 0 is the "Select Service Type" prompt,
     * which validateControl rejects.
     */
    private int selectedReasonPosition = 0;

    /**
     * Text of the selected item, used as the key into hashMapReason when posting.
     */
    private String selectedReasonDesc = "";

    private Spinner spinnerServiceRequest;

    /**
     * Set while the service-type list call is outstanding; onResponseComplete checks it before
     * postServiceRequest.
     */
    private boolean getServiceRequest = false;

    private boolean postServiceRequest = false;

    /**
     * Spinner items: slot 0 holds the prompt, so the nth service type from the response sits at
     * index n+1.
     */
    private String[] reasonList;

    /**
     * Maps each description to its work type ID; a repeated description keeps the ID of the last
     * one in the response, and a null description is stored under "".
     */
    private HashMap<String, String> hashMapReason;

    private EditText editTextMobile;

    /**
     * Digits-only phone number, filled by validateControl just before requestService reads it.
     */
    String stringPhoneNumber = "";

    private Button btn_request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both shared fields are set before super.onCreate runs.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up before loadData and setListeners use them; the spinner stays empty
        // until the service types arrive in onResponseComplete.
        view = inflater.inflate(R.layout.servicerequests, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }


    private void initReferences() {

        spinnerServiceRequest = (Spinner) findViewById(R.id.spinnerServiceType);
        editTextMobile = (EditText) findViewById(R.id.edt_phonenumber);
        editTextComment = (EditText) findViewById(R.id.edt_comment);
        btn_request = (Button) findViewById(R.id.btn_request);

    }

    private void loadData() {
        getServiceRequest = true;
        startProgressLoading(null, "Please Wait...");
        int currentPosition = apiResponses.getCurrentPosition();
        // The account is picked by apiResponses' current position. No request is sent when its
        // number is null, and the progress indicator is closed.
        Long accountNumber = apiResponses.getAccountNumberList().getAccounts().get(currentPosition).getAccountNumber();
        if (accountNumber != null)
            apiCalls.getServiceRequests("" + accountNumber);
        else
            stopProgressLoading();
    }

    public void setData() {

    }

    private void arrangeUI() {
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }

    private void setListeners() {
        spinnerServiceRequest.setOnItemSelectedListener(spinnerItemSelectedListener);
        editTextMobile.addTextChangedListener(phoneNumberFormattingTextWatcher);
        btn_request.setOnClickListener(confirmListener);

    }

    @Override
    public void onResponseComplete() {

        if (getServiceRequest) {
            getServiceRequest = false;
            stopProgressLoading();
            List<ServiceRequest> serviceRequests = apiResponses.getServiceRequests();
            // One extra slot for the prompt: with 3 service types the array has 4 entries, and
            // indices 1 to 3 hold their descriptions.
            reasonList = new String[serviceRequests.size() + 1];
            hashMapReason = new HashMap<>();
            int i = 1;
            reasonList[0] = "Select Service Type";
            for (ServiceRequest serviceRequest : serviceRequests) {
                String description = "";
                if (serviceRequest.getDescription() != null) {
                    description = serviceRequest.getDescription();
                }
                hashMapReason.put(description, serviceRequest.getWorkTypeID());
                reasonList[i] = description;
                i++;
            }
            // The prompt at index 0 is the spinner's first item, so no service type counts as
            // chosen until the user picks one.
            ArrayAdapter<String> adapter = util.createSpinAdapter(reasonList
                    , activityInstance, R.color.black);
            spinnerServiceRequest.setAdapter(adapter);
        } else if (postServiceRequest) {
            stopProgressLoading();
            postServiceRequest = false;
            alertMessageSuccess(apiResponses.getServiceRequestsPostResponse().getMessage());
        }
    }

    /**
     * The dialog can't be cancelled, so Ok is the only way out, and it calls navigateToScreen(6)
     * on the activity.
     */
    protected void alertMessageSuccess(String alert) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(currentFragmentInstance
                .getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(alert);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((AccountMemberActivity) activityInstance).navigateToScreen(6);

            }
        });

        dialog.show();
    }

    private void validateControl() {
        if (selectedReasonPosition == 0) {
            alertMessageValidations("Service Type: please select service type.");
        } else {
            // Removes the spaces, parentheses and hyphens the formatter adds: "(123) 456-7890"
            // becomes "1234567890", 10 characters, which passes the length check below.
            stringPhoneNumber = editTextMobile.getText().toString().replaceAll("[\\s\\(\\)\\-]", "");
            // The phone checks apply only while the field is visible; a hidden field goes straight
            // to requestService with whatever stringPhoneNumber holds.
            if (editTextMobile.getVisibility() == View.VISIBLE && editTextMobile.getText().length() == 0) {
                alertMessageValidations("Phone Number: this field cannot be empty.");
            } else if (editTextMobile.getVisibility() == View.VISIBLE && stringPhoneNumber.length() != 10) {
                alertMessageValidations("Phone Number: Not a valid phone number.");
            } else {
                requestService();
            }

        }
    }

    private void requestService() {

        try {

            // The work type comes from the selected description, and the account is read at the
            // same apiResponses position that loadData used.
            String workType = hashMapReason.get(selectedReasonDesc);
            startProgressLoading(null, "Please Wait...");
            ServiceRequestPost serviceRequestPost = new ServiceRequestPost();
            int currentPosition = apiResponses.getCurrentPosition();
            serviceRequestPost.setAccountNumber("" + apiResponses.getAccountNumberList().getAccounts().get(currentPosition).getAccountNumber());
            serviceRequestPost.setWorkType(workType);
            serviceRequestPost.setPhone(stringPhoneNumber);
            serviceRequestPost.setComments(editTextComment.getText().toString());
            // Set just before the call so that onResponseComplete treats the next response as the
            // post result; an exception while building or sending is printed and not rethrown.
            postServiceRequest = true;
            apiCalls.serviceRequestPost(serviceRequestPost);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The submit button runs validation, which sends the request only when every check passes.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            validateControl();
        }
    };

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        @Override
        public void onBackClick() {
            // The flag is set by the submenu's new-request entry, and then back returns to screen
            // 303; otherwise the app's package name chooses between screen 23 and screen 6.
            if(navigationConfig.isFromServiceRequests()){
                ((AccountMemberActivity) activityInstance).navigateToScreen(303);
            } else if (getContext().getApplicationContext().getPackageName().equals("com.prilano.emc02")) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(23);
            } else {
                ((AccountMemberActivity) activityInstance).navigateToScreen(6);
            }

        }

        @Override
        public void onHomeButtonClick() {

        }

        @Override
        public void onClearClick() {

        }
    };

    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Keeps the description and the position in step with the spinner's choice.
                selectedReasonDesc = reasonList[position];
                selectedReasonPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher() {

        // Whether the last edit removed more than it added; formatting is skipped while deleting,
        // so the user can erase the inserted "(", ")" and "-".
        private boolean backspacingFlag = false;
        // True right after the watcher's own setText, so the afterTextChanged that setText
        // triggers only resets it instead of formatting again.
        private boolean editedFlag = false;
        // Number of characters after the cursor before the edit, used to put the cursor back at
        // the same distance from the end after reformatting.
        private int cursorComplement;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            cursorComplement = s.length() - editTextMobile.getSelectionStart();
            // more characters removed than added: the user is deleting
            if (count > after) {
                backspacingFlag = true;
            } else {
                backspacingFlag = false;
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Works on digits only, so any earlier formatting is rebuilt from scratch. Example:
            // typing a sixth digit into "(123) 45" gives digits "123456" and the text "(123)
            // 456-".
            String phone = s.toString().replaceAll("[^\\d]", "");
            if (!editedFlag) {

                // at least 6 digits: format as "(xxx) xxx-..."
                if (phone.length() >= 6 && !backspacingFlag) {
                    editedFlag = true;
                    String ans = "(" + phone.substring(0, 3) + ") " +
                            phone.substring(3, 6) + "-" +
                            phone.substring(6);
                    editTextMobile.setText(ans);
                    // Puts the cursor cursorComplement characters from the end; when typing at the
                    // end that is 0, so the cursor lands after the new text.
                    editTextMobile.setSelection(editTextMobile.getText().length() - cursorComplement);

                    // at least 3 digits: format as "(xxx) ..."
                } else if (phone.length() >= 3 && !backspacingFlag) {
                    editedFlag = true;
                    String ans = "(" + phone.substring(0, 3) + ") " +
                            phone.substring(3);
                    editTextMobile.setText(ans);
                    editTextMobile.setSelection(editTextMobile.getText().length()
                            - cursorComplement);
                }
            } else {
                editedFlag = false;
            }
        }
    } ;
}
