/*
 * Sends the member API's REST requests and keeps their parsed replies for the app's screens. call
 * builds each URL from api_base_url plus a per-endpoint path, serializes any body with Gson, and
 * runs the exchange on one static background thread, so requests from every instance run one at a
 * time in the order issued. On the main thread it then hands a successful reply to the endpoint's
 * Store, which writes it into MeridianAPIResponses, and only after that notifies the fragment, so
 * onResponseComplete can read the new value. Some calls read earlier replies: memberNumber needs
 * the AuthDetl stored by login, and the profile calls need the token stored by getPaymentToken.
 */
package com.prilano.emc15.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilano.emc15.R;
import com.prilano.emc15.app_data.PaymentData;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountInfo;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.AcctList;
import com.prilano.emc15.pojo.ArrangementAccountRes;
import com.prilano.emc15.pojo.ArrangementBalanceRes;
import com.prilano.emc15.pojo.ArrangementConfigRes;
import com.prilano.emc15.pojo.ArrangementCreateReq;
import com.prilano.emc15.pojo.ArrangementCreateRes;
import com.prilano.emc15.pojo.ArrangementDetailRes;
import com.prilano.emc15.pojo.ArrangementInquiryRes;
import com.prilano.emc15.pojo.ArrangementIsEligibleRes;
import com.prilano.emc15.pojo.ArrangementOnetimeCreateRes;
import com.prilano.emc15.pojo.AuthDetl;
import com.prilano.emc15.pojo.ConfigParam;
import com.prilano.emc15.pojo.CustomerAccountRes;
import com.prilano.emc15.pojo.Deposits;
import com.prilano.emc15.pojo.DraftMeridian;
import com.prilano.emc15.pojo.GeneralConfigRes;
import com.prilano.emc15.pojo.GetDraftRes;
import com.prilano.emc15.pojo.InitPayment;
import com.prilano.emc15.pojo.InitPaymentRes;
import com.prilano.emc15.pojo.InputCC_Profile;
import com.prilano.emc15.pojo.InputEC_Profile;
import com.prilano.emc15.pojo.MyProfileDetails;
import com.prilano.emc15.pojo.PayAccountNumber;
import com.prilano.emc15.pojo.PaymentSettingRes;
import com.prilano.emc15.pojo.RoundupAccount;
import com.prilano.emc15.pojo.ServiceOrders;
import com.prilano.emc15.pojo.ServiceRequest;
import com.prilano.emc15.pojo.ServiceRequestPost;
import com.prilano.emc15.pojo.ServiceRequestPostRes;
import com.prilano.emc15.pojo.UpdateSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The member API's calls. Each sends its request off the main thread, parses the JSON reply into
 * its pojo, stores it in MeridianAPIResponses and then tells the fragment that asked, on the main
 * thread: onResponseComplete, or onFailure with the server's message.
 */
public class MeridianAPICalls {

    /**
     * Stores a parsed reply.
     */
    private interface Store<T> {
        /**
         * Called on the main thread, and only when the request succeeded; a null Store means
         * nothing is kept.
         */
        void store(T reply);
    }

    /**
     * Static and single-threaded, so requests from all instances are serialized; a slow request
     * holds back every later one until it ends or times out.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One shared Gson, used both on the calling thread to serialize bodies and on the background
     * thread to parse replies.
     */
    private static final Gson gson = new Gson();

    /**
     * The one fragment told about every request made through this instance.
     */
    private final BaseFragment fragment;
    private final MeridianAPIResponses apiResponses;
    private final String baseUrl;

    public MeridianAPICalls(Context context, BaseFragment fragment) {
        this.fragment = fragment;
        this.apiResponses = MeridianAPIResponses.getInstance(context);
        // Paths are appended without a leading slash, so this base string must end in one for the
        // URLs to come out right.
        this.baseUrl = context.getString(R.string.api_base_url);
    }

    private String memberNumber() {
        // Relies on login's AuthDetl already being stored; concatenating with "" turns the member
        // number into a string whatever its type.
        return "" + apiResponses.getAuthDetl().getMemberNumber();
    }

    private static String encode(String value) {
        try {
            // URLEncoder uses form encoding, where a space becomes "+", which inside a path means
            // a literal plus, so it is turned into %20: "12 34" becomes "12+34", then "12%2034". A
            // "+" in the input is already encoded as %2B, so the replacement cannot touch it.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends one request; body is sent as JSON when not null. A reply type of null means the
     * reply is not read.
     */
    private <T> void call(final String method, final String path, final Object body, final Type replyType,
                          final Store<T> store) {
        // The body is serialized here on the calling thread, so changes the caller makes to it
        // after call returns do not affect what is sent.
        final String json = body == null ? null : gson.toJson(body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                T reply = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    connection.setRequestMethod(method);
                    // Waits 15 seconds to connect and 30 to read; a timeout throws and is reported
                    // as the generic failure below.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Accept", "application/json");
                    // Only a request with a body opens the output stream and declares JSON
                    // content.
                    if (json != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    // Sends the request if it has not gone yet and waits for the status line.
                    int status = connection.getResponseCode();
                    // For status 400 and above HttpURLConnection's getInputStream throws, so the
                    // error stream is read instead; it can be null when there is no error body.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String text = read(in);
                    connection.disconnect();
                    // A 404 whose body is {"message":"Account not found"} reports that message; a
                    // 500 with an empty body reports "The server could not complete the request
                    // (500)." An error body that is not a JSON object makes parsing throw, and the
                    // catch below reports its own message.
                    if (status >= 400) {
                        JsonObject error = text.isEmpty() ? null : gson.fromJson(text, JsonObject.class);
                        failure = error != null && error.has("message") ? error.get("message").getAsString()
                                : "The server could not complete the request (" + status + ").";
                    } else if (replyType != null) {
                        reply = gson.fromJson(text, replyType);
                    }
                } catch (Exception e) {
                    failure = "Unable to reach the server. Please try again later.";
                }
                // Copied into finals so the main-thread Runnable can capture them.
                final String message = failure;
                final T result = reply;
                // Posting to the main looper puts stores and callbacks on the UI thread, one after
                // another in the order the requests finished.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Storing comes before the activity check, so a reply is kept even when
                        // the screen that asked has already gone.
                        if (message == null && store != null) {
                            store.store(result);
                        }
                        // A screen left before its reply came has no one to tell.
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        if (message == null) {
                            fragment.onResponseComplete();
                        } else {
                            fragment.onFailure(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null stream, as from an error with no body, reads as an empty string; bytes are decoded as
     * UTF-8 whatever charset the reply declares.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public void getGlobalConfigParams() {
        // The anonymous TypeToken subclass captures List<ConfigParam> so Gson builds ConfigParam
        // elements, which a plain class literal cannot express for a generic list.
        call("GET", "config/global", null, new TypeToken<List<ConfigParam>>() { }.getType(),
                new Store<List<ConfigParam>>() {
                    public void store(List<ConfigParam> reply) {
                        apiResponses.setGlobalConfigParams(reply);
                    }
                });
    }

    public void getGeneralConfigParams() {
        call("GET", "config/general", null, GeneralConfigRes.class, new Store<GeneralConfigRes>() {
            public void store(GeneralConfigRes reply) {
                apiResponses.setGeneralConfigParams(reply);
            }
        });
    }

    public void getPaymentConfigParams() {
        call("GET", "config/payment", null, new TypeToken<List<ConfigParam>>() { }.getType(),
                new Store<List<ConfigParam>>() {
                    public void store(List<ConfigParam> reply) {
                        apiResponses.setPaymentConfigParams(reply);
                    }
                });
    }

    public void getPaymentSetting() {
        call("GET", "config/payment-settings", null, PaymentSettingRes.class, new Store<PaymentSettingRes>() {
            public void store(PaymentSettingRes reply) {
                apiResponses.setPaymentSettingRes(reply);
            }
        });
    }

    public void login(String userName, String password) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("userName", userName);
        credentials.addProperty("password", password);
        // The credentials go as a JSON object body; the returned AuthDetl is what memberNumber
        // reads for later calls.
        call("POST", "auth/login", credentials, AuthDetl.class, new Store<AuthDetl>() {
            public void store(AuthDetl reply) {
                apiResponses.setAuthDetl(reply);
            }
        });
    }

    /**
     * The member's accounts; they also become the payment choices in PaymentData.
     */
    public void getAccountNumberList(String memberNumber) {
        call("GET", "members/" + encode(memberNumber) + "/accounts", null, AcctList.class, new Store<AcctList>() {
            public void store(AcctList reply) {
                // Besides storing the list, this rebuilds PaymentData's payment choices from the
                // same accounts in the same order, replacing the previous ones, each with its
                // name, number and balance.
                apiResponses.setAccountNumberList(reply);
                List<PayAccountNumber> payAccountNumbers = new ArrayList<>();
                for (AccountNumber account : reply.getAccounts()) {
                    payAccountNumbers.add(new PayAccountNumber(account.getAccountName(), account.getAccountNumber(),
                            account.getBalance()));
                }
                PaymentData.getInstance().setPayAccountNumbers(payAccountNumbers);
            }
        });
    }

    /**
     * Takes the member number from the caller rather than from the stored login.
     */
    public void getCustomerAccounts(String memberNumber) {
        call("GET", "members/" + encode(memberNumber) + "/customer-accounts", null, CustomerAccountRes.class,
                new Store<CustomerAccountRes>() {
                    public void store(CustomerAccountRes reply) {
                        apiResponses.setCustomerAccountRes(reply);
                    }
                });
    }

    public void getAccountInfo(String accountNumber) {
        call("GET", "accounts/" + encode(accountNumber), null, AccountInfo.class, new Store<AccountInfo>() {
            public void store(AccountInfo reply) {
                apiResponses.setAccountInfo(reply);
            }
        });
    }

    public void getMyProfileDetails() {
        // Uses the logged-in member from the stored AuthDetl, so login must have completed first.
        call("GET", "members/" + encode(memberNumber()) + "/profile", null, MyProfileDetails.class,
                new Store<MyProfileDetails>() {
                    public void store(MyProfileDetails reply) {
                        apiResponses.setMyProfileDetails(reply);
                    }
                });
    }

    /**
     * Saves the whole profile; the reply is the profile as stored.
     */
    public void updateMyProfileSettings(UpdateSettings updateSettings) {
        // A PUT that replaces the whole profile; the reply overwrites the stored profile, so
        // screens then read the version the server saved.
        call("PUT", "members/" + encode(memberNumber()) + "/profile", updateSettings, MyProfileDetails.class,
                new Store<MyProfileDetails>() {
                    public void store(MyProfileDetails reply) {
                        apiResponses.setMyProfileDetails(reply);
                    }
                });
    }

    public void getRoundUpInquiry(String customerNumber) {
        call("GET", "members/" + encode(customerNumber) + "/roundup", null,
                new TypeToken<List<RoundupAccount>>() { }.getType(), new Store<List<RoundupAccount>>() {
                    public void store(List<RoundupAccount> reply) {
                        apiResponses.setRoundUpInquiry(reply);
                    }
                });
    }

    /**
     * The member documents: each document's name with its link.
     */
    public void callMemberDocs() {
        // Parsed as a map from each document's name to its link.
        call("GET", "members/" + encode(memberNumber()) + "/documents", null,
                new TypeToken<Map<String, String>>() { }.getType(), new Store<Map<String, String>>() {
                    public void store(Map<String, String> reply) {
                        apiResponses.setMemberDocs(reply);
                    }
                });
    }

    public void getServiceOrders(String accountNumber) {
        call("GET", "accounts/" + encode(accountNumber) + "/service-orders", null,
                new TypeToken<List<ServiceOrders>>() { }.getType(), new Store<List<ServiceOrders>>() {
                    public void store(List<ServiceOrders> reply) {
                        apiResponses.setServiceOrders(reply);
                    }
                });
    }

    /**
     * The service types a request can be filed under for the account.
     */
    public void getServiceRequests(String accountNumber) {
        call("GET", "accounts/" + encode(accountNumber) + "/service-types", null,
                new TypeToken<List<ServiceRequest>>() { }.getType(), new Store<List<ServiceRequest>>() {
                    public void store(List<ServiceRequest> reply) {
                        apiResponses.setServiceRequests(reply);
                    }
                });
    }

    public void serviceRequestPost(ServiceRequestPost serviceRequestPost) {
        // The account number in the path is taken from the posted body itself.
        call("POST", "accounts/" + encode(serviceRequestPost.getAccountNumber()) + "/service-orders", serviceRequestPost,
                ServiceRequestPostRes.class, new Store<ServiceRequestPostRes>() {
                    public void store(ServiceRequestPostRes reply) {
                        apiResponses.setServiceRequestsPostResponse(reply);
                    }
                });
    }

    public void getDeposits(String accountNumber) {
        call("GET", "accounts/" + encode(accountNumber) + "/deposits", null,
                new TypeToken<List<Deposits>>() { }.getType(), new Store<List<Deposits>>() {
                    public void store(List<Deposits> reply) {
                        apiResponses.setDeposits(reply);
                    }
                });
    }

    public void getArrangementConfig() {
        call("GET", "arrangements/config", null, ArrangementConfigRes.class, new Store<ArrangementConfigRes>() {
            public void store(ArrangementConfigRes reply) {
                apiResponses.setArrangementConfigRes(reply);
            }
        });
    }

    /**
     * The last segment is not encoded, so it can carry a query string; ("M1", "A2", "arrangement")
     * gives "members/M1/accounts/A2/arrangement".
     */
    private static String memberAccountPath(String memberNumber, String accountNumber, String what) {
        return "members/" + encode(memberNumber) + "/accounts/" + encode(accountNumber) + "/" + what;
    }

    public void getArrangementIsEligible(String accountNumber, String memberNumber) {
        call("GET", memberAccountPath(memberNumber, accountNumber, "arrangement-eligibility"), null,
                ArrangementIsEligibleRes.class, new Store<ArrangementIsEligibleRes>() {
                    public void store(ArrangementIsEligibleRes reply) {
                        apiResponses.setArrangementIsEligibleRes(reply);
                    }
                });
    }

    public void getArrangementInquiry(String accountNumber, String memberNumber) {
        call("GET", memberAccountPath(memberNumber, accountNumber, "arrangement-inquiry"), null,
                ArrangementInquiryRes.class, new Store<ArrangementInquiryRes>() {
                    public void store(ArrangementInquiryRes reply) {
                        apiResponses.setArrangementInquiryRes(reply);
                    }
                });
    }

    /**
     * The balance an arrangement of that type (by its name, e.g. "Arrears") would cover.
     */
    public void getArrangementBalance(String accountNumber, String memberNumber, String arrangementType) {
        // Only the type value is encoded: "Arrears" gives "arrangement-balance?type=Arrears", and
        // a name with a space gets %20 in its place.
        call("GET", memberAccountPath(memberNumber, accountNumber, "arrangement-balance?type=" + encode(arrangementType)),
                null, ArrangementBalanceRes.class, new Store<ArrangementBalanceRes>() {
                    public void store(ArrangementBalanceRes reply) {
                        apiResponses.setArrangementBalanceRes(reply);
                    }
                });
    }

    public void postArrangementCreate(String accountNumber, ArrangementCreateReq arrangementCreateReq) {
        // This path names only the account; the member is not part of it.
        call("POST", "accounts/" + encode(accountNumber) + "/arrangements", arrangementCreateReq,
                ArrangementCreateRes.class, new Store<ArrangementCreateRes>() {
                    public void store(ArrangementCreateRes reply) {
                        apiResponses.setArrangementCreateRes(reply);
                    }
                });
    }

    public void postArrangementOnetimeCreate(String memberNumber, String accountNumber) {
        // A POST with no body; the member and account in the path are all the server receives.
        call("POST", memberAccountPath(memberNumber, accountNumber, "onetime-arrangement"), null,
                ArrangementOnetimeCreateRes.class, new Store<ArrangementOnetimeCreateRes>() {
                    public void store(ArrangementOnetimeCreateRes reply) {
                        apiResponses.setArrangementOnetimeCreateRes(reply);
                    }
                });
    }

    /**
     * The account's current arrangement.
     */
    public void getAccountArrangement(String accountNumber, String memberNumber) {
        call("GET", memberAccountPath(memberNumber, accountNumber, "arrangement"), null, ArrangementAccountRes.class,
                new Store<ArrangementAccountRes>() {
                    public void store(ArrangementAccountRes reply) {
                        apiResponses.setArrangementAccountRes(reply);
                    }
                });
    }

    public void getArrangementDetailById(String arrangementId, String memberNumber) {
        // The reply is a list of details, stored as a whole.
        call("GET", "members/" + encode(memberNumber) + "/arrangements/" + encode(arrangementId), null,
                new TypeToken<List<ArrangementDetailRes>>() { }.getType(), new Store<List<ArrangementDetailRes>>() {
                    public void store(List<ArrangementDetailRes> reply) {
                        apiResponses.setArrangementDetailRes(reply);
                    }
                });
    }

    /**
     * Draft information of each of the member's accounts.
     */
    public void getDraftInfo(String memberNumber) {
        call("GET", "members/" + encode(memberNumber) + "/drafts", null, GetDraftRes.class, new Store<GetDraftRes>() {
            public void store(GetDraftRes reply) {
                apiResponses.setDraftInfoList(reply);
            }
        });
    }

    /**
     * Starts a payment; for a draft, its ADD and REMOVE entries change the accounts' drafts.
     */
    public void initiatePayment(String accountNumber, String memberNumber, InitPayment initPayment) {
        // The reply to the payment start is stored for the screen that asked.
        call("POST", memberAccountPath(memberNumber, accountNumber, "payments"), initPayment, InitPaymentRes.class,
                new Store<InitPaymentRes>() {
                    public void store(InitPaymentRes reply) {
                        apiResponses.setInitPaymentResponse(reply);
                    }
                });
    }

    /**
     * The token under which a payment profile of "member-account" is created.
     */
    public void getPaymentToken(String customerAccountNumber) {
        // Only the "token" string of the reply object is kept; the two profile calls below read
        // it.
        call("GET", "payment-token/" + encode(customerAccountNumber), null, JsonObject.class, new Store<JsonObject>() {
            public void store(JsonObject reply) {
                apiResponses.setPaymentToken(reply.get("token").getAsString());
            }
        });
    }

    public void createCreditCardProfile(InputCC_Profile profile) {
        // The token is read when the call is made, so getPaymentToken's reply must already be
        // stored. With no reply type and no Store, nothing is kept and success reaches the
        // fragment only as onResponseComplete.
        call("POST", "payment-profiles/card?token=" + encode(apiResponses.getPaymentToken()), profile, null, null);
    }

    public void createECheckProfile(InputEC_Profile profile) {
        call("POST", "payment-profiles/bank?token=" + encode(apiResponses.getPaymentToken()), profile, null, null);
    }

    /**
     * Sets up a bank draft in one request, with the bank account's details.
     */
    public void createDraftMeridian(DraftMeridian draftMeridian) {
        // Like the profile calls, keeps no reply; success is signalled only through
        // onResponseComplete.
        call("POST", "drafts", draftMeridian, null, null);
    }
}
