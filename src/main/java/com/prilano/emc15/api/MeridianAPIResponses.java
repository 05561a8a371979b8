/*
 * Keeps the latest reply object of each member API call in one lazily created instance, so screens
 * read what an earlier call stored instead of fetching again. Each setter stores its argument as
 * given and each getter returns it, with no copying or checks. setAccountInfo does more: it also
 * files the info in accountInfoDetlList under its account number, so info for several accounts is
 * kept while the current one changes. getInstance does not use its Context argument. Only
 * getInstance is synchronized, so reads and writes of the fields carry no thread guarantees.
 */
package com.prilano.emc15.api;

import android.content.Context;

import com.prilano.emc15.pojo.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's store of the member API's last replies, which the screens read; one instance for the
 * app. Account info is also kept per account number.
 */
public class MeridianAPIResponses {

    /**
     * Created on the first getInstance call; nothing in this class resets it, so it lasts as long
     * as the process.
     */
    private static MeridianAPIResponses instance;

    /**
     * Starts at 0; any int is stored with no range check, so callers keep it within the list they
     * index.
     */
    private int currentPosition = 0;
    /**
     * Filled only by setAccountInfo and never cleared here; setting info for an account number
     * already present replaces that entry.
     */
    private final Map<Long, AccountInfo> accountInfoDetlList = new HashMap<>();
    /**
     * Each field below stays null until its setter runs, so a screen that reads one before the
     * matching call has completed gets null.
     */
    private AuthDetl authDetl;
    private List<ConfigParam> globalConfigParams;
    private GeneralConfigRes generalConfigParams;
    private List<ConfigParam> paymentConfigParams;
    private PaymentSettingRes paymentSettingRes;
    private AcctList accountNumberList;
    private CustomerAccountRes customerAccountRes;
    /**
     * Only the most recent info set; the info for earlier accounts stays in accountInfoDetlList.
     */
    private AccountInfo accountInfo;
    private MyProfileDetails myProfileDetails;
    private ContactsInfoRes contactsInfo;
    private List<RoundupAccount> roundUpInquiry;
    private Map<String, String> memberDocs;
    private List<ServiceOrders> serviceOrders;
    private List<ServiceRequest> serviceRequests;
    private ServiceRequestPostRes serviceRequestsPostResponse;
    private List<Deposits> deposits;
    /**
     * Each arrangement reply has its own field, so storing one kind leaves the others holding
     * whatever an earlier call stored.
     */
    private ArrangementConfigRes arrangementConfigRes;
    private ArrangementIsEligibleRes arrangementIsEligibleRes;
    private ArrangementInquiryRes arrangementInquiryRes;
    private ArrangementBalanceRes arrangementBalanceRes;
    private ArrangementCreateRes arrangementCreateRes;
    private ArrangementOnetimeCreateRes arrangementOnetimeCreateRes;
    private ArrangementAccountRes arrangementAccountRes;
    private List<ArrangementDetailRes> arrangementDetailRes;
    private GetDraftRes draftInfoList;
    private InitPaymentRes initPaymentResponse;
    /**
     * Stored exactly as given; nothing in this class checks or clears it.
     */
    private String paymentToken;
    private SchedulePaymentResponse schedulePaymentResponse;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized MeridianAPIResponses getInstance(Context context) {
        if (instance == null) {
            instance = new MeridianAPIResponses();
        }
        return instance;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller are seen by every other
     * reader.
     */
    public Map<Long, AccountInfo> getAccountInfoDetlList() {
        return accountInfoDetlList;
    }

    public AuthDetl getAuthDetl() {
        return authDetl;
    }

    public void setAuthDetl(AuthDetl authDetl) {
        this.authDetl = authDetl;
    }

    public List<ConfigParam> getGlobalConfigParams() {
        return globalConfigParams;
    }

    public void setGlobalConfigParams(List<ConfigParam> globalConfigParams) {
        this.globalConfigParams = globalConfigParams;
    }

    public GeneralConfigRes getGeneralConfigParams() {
        return generalConfigParams;
    }

    public void setGeneralConfigParams(GeneralConfigRes generalConfigParams) {
        this.generalConfigParams = generalConfigParams;
    }

    public List<ConfigParam> getPaymentConfigParams() {
        return paymentConfigParams;
    }

    public void setPaymentConfigParams(List<ConfigParam> paymentConfigParams) {
        this.paymentConfigParams = paymentConfigParams;
    }

    public PaymentSettingRes getPaymentSettingRes() {
        return paymentSettingRes;
    }

    public void setPaymentSettingRes(PaymentSettingRes paymentSettingRes) {
        this.paymentSettingRes = paymentSettingRes;
    }

    public AcctList getAccountNumberList() {
        return accountNumberList;
    }

    public void setAccountNumberList(AcctList accountNumberList) {
        this.accountNumberList = accountNumberList;
    }

    public CustomerAccountRes getCustomerAccountRes() {
        return customerAccountRes;
    }

    public void setCustomerAccountRes(CustomerAccountRes customerAccountRes) {
        this.customerAccountRes = customerAccountRes;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Example: setting info for account 1001 and then 2002 leaves getAccountInfo returning 2002
     * while the map holds both; setting 1001 again replaces its map entry.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // The field is assigned before this line, so a null argument is already stored in
        // accountInfo when getAccountNumber throws NullPointerException.
        accountInfoDetlList.put(accountInfo.getAccountNumber(), accountInfo);
    }

    public MyProfileDetails getMyProfileDetails() {
        return myProfileDetails;
    }

    public void setMyProfileDetails(MyProfileDetails myProfileDetails) {
        this.myProfileDetails = myProfileDetails;
    }

    public ContactsInfoRes getContactsInfo() {
        return contactsInfo;
    }

    public void setContactsInfo(ContactsInfoRes contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public List<RoundupAccount> getRoundUpInquiry() {
        return roundUpInquiry;
    }

    public void setRoundUpInquiry(List<RoundupAccount> roundUpInquiry) {
        this.roundUpInquiry = roundUpInquiry;
    }

    public Map<String, String> getMemberDocs() {
        return memberDocs;
    }

    public void setMemberDocs(Map<String, String> memberDocs) {
        this.memberDocs = memberDocs;
    }

    public List<ServiceOrders> getServiceOrders() {
        return serviceOrders;
    }

    public void setServiceOrders(List<ServiceOrders> serviceOrders) {
        this.serviceOrders = serviceOrders;
    }

    public List<ServiceRequest> getServiceRequests() {
        return serviceRequests;
    }

    public void setServiceRequests(List<ServiceRequest> serviceRequests) {
        this.serviceRequests = serviceRequests;
    }

    public ServiceRequestPostRes getServiceRequestsPostResponse() {
        return serviceRequestsPostResponse;
    }

    public void setServiceRequestsPostResponse(ServiceRequestPostRes serviceRequestsPostResponse) {
        this.serviceRequestsPostResponse = serviceRequestsPostResponse;
    }

    public List<Deposits> getDeposits() {
        return deposits;
    }

    public void setDeposits(List<Deposits> deposits) {
        this.deposits = deposits;
    }

    public ArrangementConfigRes getArrangementConfigRes() {
        return arrangementConfigRes;
    }

    public void setArrangementConfigRes(ArrangementConfigRes arrangementConfigRes) {
        this.arrangementConfigRes = arrangementConfigRes;
    }

    public ArrangementIsEligibleRes getArrangementIsEligibleRes() {
        return arrangementIsEligibleRes;
    }

    public void setArrangementIsEligibleRes(ArrangementIsEligibleRes arrangementIsEligibleRes) {
        this.arrangementIsEligibleRes = arrangementIsEligibleRes;
    }

    public ArrangementInquiryRes getArrangementInquiryRes() {
        return arrangementInquiryRes;
    }

    public void setArrangementInquiryRes(ArrangementInquiryRes arrangementInquiryRes) {
        this.arrangementInquiryRes = arrangementInquiryRes;
    }

    public ArrangementBalanceRes getArrangementBalanceRes() {
        return arrangementBalanceRes;
    }

    public void setArrangementBalanceRes(ArrangementBalanceRes arrangementBalanceRes) {
        this.arrangementBalanceRes = arrangementBalanceRes;
    }

    public ArrangementCreateRes getArrangementCreateRes() {
        return arrangementCreateRes;
    }

    public void setArrangementCreateRes(ArrangementCreateRes arrangementCreateRes) {
        this.arrangementCreateRes = arrangementCreateRes;
    }

    public ArrangementOnetimeCreateRes getArrangementOnetimeCreateRes() {
        return arrangementOnetimeCreateRes;
    }

    public void setArrangementOnetimeCreateRes(ArrangementOnetimeCreateRes arrangementOnetimeCreateRes) {
        this.arrangementOnetimeCreateRes = arrangementOnetimeCreateRes;
    }

    public ArrangementAccountRes getArrangementAccountRes() {
        return arrangementAccountRes;
    }

    public void setArrangementAccountRes(ArrangementAccountRes arrangementAccountRes) {
        this.arrangementAccountRes = arrangementAccountRes;
    }

    public List<ArrangementDetailRes> getArrangementDetailRes() {
        return arrangementDetailRes;
    }

    public void setArrangementDetailRes(List<ArrangementDetailRes> arrangementDetailRes) {
        this.arrangementDetailRes = arrangementDetailRes;
    }

    public GetDraftRes getDraftInfoList() {
        return draftInfoList;
    }

    public void setDraftInfoList(GetDraftRes draftInfoList) {
        this.draftInfoList = draftInfoList;
    }

    public InitPaymentRes getInitPaymentResponse() {
        return initPaymentResponse;
    }

    public void setInitPaymentResponse(InitPaymentRes initPaymentResponse) {
        this.initPaymentResponse = initPaymentResponse;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public SchedulePaymentResponse getSchedulePaymentResponse() {
        return schedulePaymentResponse;
    }

    public void setSchedulePaymentResponse(SchedulePaymentResponse schedulePaymentResponse) {
        this.schedulePaymentResponse = schedulePaymentResponse;
    }
}
