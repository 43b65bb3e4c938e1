/*
 * Sets up the SoftPosService SDK for tap-on-phone card reading and reports the outcome to one
 * CardTapReadyListener. initializeSoftPOS pushes host settings into SoftPosInfo and starts the
 * SDK. If the SDK asks for registration, the device TPN is turned into merchant and terminal ids,
 * registration runs, and on success initialization starts again. Every failure passes through
 * unRegisterTheService, which unregisters the SDK unless the code is 100 or 101 and then hands a
 * code and message to the listener. The service lives in a static field shared by all instances,
 * while each instance keeps the last internal error pair used to choose the text for code 104.
 */
package com.bellera.app.top.device.tap_on_phone.detect_tap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.cardtek.softpos.SoftPosService;
import com.cardtek.softpos.interfaces.InitializeListener;
import com.cardtek.softpos.interfaces.RegisterListener;
import com.cardtek.softpos.interfaces.UnregisterListener;
import com.cardtek.softpos.kernel.BeepType;
import com.cardtek.softpos.results.SoftPosError;
import com.cardtek.softpos.utils.SoftPosInfo;
import com.bellera.app.top.R;
import com.bellera.app.top.business.tap_on_phone.host_config.TopHostManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class CardTapManager {

    /**
     * Supplies the application context when the shared service is first built and the fallback
     * error text; the no-argument constructor leaves it null.
     */
    private Activity activity = null;
    private CardTapReadyListener cardTapReadyListener = null;
    private int transactionTimeOut = 60; // host response timeout in seconds, 60 by default

    @SuppressLint("StaticFieldLeak")
    private static SoftPosService softPosServiceInstance;
    /**
     * Set by getSoftPosErrorMessage from the last SoftPosError logged, then read and reset by
     * getErrorMessage for code 104.
     */
    private int internalErrorCode, internalErrorSubCode;

    public CardTapManager() {

    }

    public CardTapManager(Activity activity) {
        this.activity = activity;
    }

    private SoftPosService getSoftPosServiceInstance() {
        if (softPosServiceInstance == null) {
            softPosServiceInstance = new SoftPosService(activity.getApplicationContext());
        }
        return softPosServiceInstance;
    }

    /**
     * Logs and returns the SDK version, or "NA" when building the service or reading the version
     * throws.
     */
    public String getSoftPosSDKVersion(Context context) {
        try {
            SoftPosService softPosService = getSoftPosServiceInstance();
            String version = softPosService.getVersion();
            Utils.logPrint('E', "NFC--VERSION--" + version);
            return version;
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            return "NA";
        }
    }

    /**
     * Runs at the start of initializeSoftPOS and unRegisterService so the static SoftPosInfo holds
     * current host settings before the SDK is used. For example, a transaction timeout of 90
     * becomes 90000 ms. The connection timeout comes separately from TopHostManager.
     */
    private void configureSoftPos() {
        TopHostManager topHostManager = new TopHostManager();
        // falls back to 60 seconds when no timeout is set; the SDK expects milliseconds
        int timeOut = (transactionTimeOut == 0 ? 60 : transactionTimeOut) * 1000;
        SoftPosInfo.setUrl(topHostManager.getHostUrl());
        SoftPosInfo.setSafetyNetApiKey(topHostManager.getSafetyNetApiKey());
        SoftPosInfo.setAcquirerId(topHostManager.getAcquirerId());
        SoftPosInfo.setConnectionTimeoutSec(topHostManager.getTimeOut());
        SoftPosInfo.setHostName(topHostManager.getHostName());
        SoftPosInfo.enableForegroundDispatch();
        SoftPosInfo.setL2HostResponseTimeoutMs(timeOut);
    }

    public void initializeSoftPOS() {
        configureSoftPos();
        final SoftPosService softPosService = getSoftPosServiceInstance();
        // This call sits outside the try, so a failure here reaches the caller instead of the
        // listener.
        Utils.logPrint('E', "NFC--VERSION--" + softPosService.getVersion());
        try {
            softPosService.initialize(new InitializeListener() {
                @Override
                public void onPOSReady() {
                    Utils.logPrint('E', "NFC--POS-READY--");
                    onCardReadyToTap(softPosService);
                }

                @Override
                public void onInitializeError(SoftPosError softPosError) {
                    printSoftPosError("NFC--onInitializeError--", softPosError);
                    onTapInitError(softPosService, softPosError.getErrorCode(), softPosError.getErrorMessage());
                }

                @Override
                public void onRegisterNeed() {
                    Utils.logPrint('E', "NFC--onRegisterNeed--");
                    registerSoftPos(softPosService);
                }

                @Override
                public void onPermissionNeed(ArrayList<String> permissions) {
                    Utils.logPrint('E', "NFC--onPermissionNeed--");
                    // A permission request is treated as a failure with code 0 and an empty
                    // message. Because 0 is neither 100 nor 101, the SDK is unregistered first,
                    // and the listener then gets the tap_init_error text.
                    onTapInitError(softPosService, 0, "");
                }
            });
        } catch (Exception exception) {
            onTapInitError(softPosService, 0, "");
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    private void onCardReadyToTap(SoftPosService softPosService) {
        if (cardTapReadyListener != null) {
            cardTapReadyListener.onCardReadyToTap(softPosService);
        }
    }

    public void setCardTapReadyListener(CardTapReadyListener cardTapReadyListener) {
        this.cardTapReadyListener = cardTapReadyListener;
    }

    /**
     * Nothing is reported without a listener. A message that Utils.checkStringValue rejects is
     * replaced by the tap_init_error string resource.
     */
    private void tapInitError(int errorCode, String msg) {
        if (cardTapReadyListener != null) {
            if (!Utils.checkStringValue(msg)) {
                msg = activity.getResources().getString(R.string.tap_init_error);
            }
            cardTapReadyListener.onTapInitError(errorCode, msg);
        }
    }

    /**
     * Prefixes the TPN with three zeros, e.g. 12345678901 becomes 00012345678901.
     */
    private String getMid(String tpn) {
        return "000" + tpn;
    }

    /**
     * Keeps the last eight characters, e.g. 12345678901 gives 45678901. A TPN shorter than eight
     * characters makes substring throw, and registerSoftPos catches that as a code-0 failure.
     */
    private String getTid(String tpn) {
        final int limitLength = 8;
        return tpn.substring(tpn.length() - limitLength);
    }

    private void onTapInitError(SoftPosService softPosService, int errorCode, String msg) {
        unRegisterTheService(softPosService, errorCode, msg);
    }

    private void registerSoftPos(final SoftPosService softPosService) {
        try {
            // An empty TPN leaves no ids to derive, so setup fails with code 0.
            if (!BaseActivity.getDeviceTPNNumber().isEmpty()) {
                String mid = getMid(BaseActivity.getDeviceTPNNumber());
                String tid = getTid(BaseActivity.getDeviceTPNNumber());
                Utils.logPrint('E', "NFC--mid--" + mid);
                Utils.logPrint('E', "NFC--tid--" + tid);
                softPosService.register(mid, tid, "softpos", new RegisterListener() {
                    @Override
                    public void onRegisterSuccess() {
                        Utils.logPrint('E', "NFC--onRegisterSuccess--");
                        // Registration success re-enters initializeSoftPOS, which reconfigures
                        // SoftPosInfo and initializes again, this time expecting onPOSReady.
                        initializeSoftPOS();
                    }

                    @Override
                    public void onRegisterError(SoftPosError softPosError) {
                        onTapInitError(softPosService, softPosError.getErrorCode(), softPosError.getErrorMessage());
                        printSoftPosError("NFC--onRegisterError--", softPosError);
                    }
                });
            } else {
                onTapInitError(softPosService, 0, "");
            }

        } catch (Exception exception) {
            onTapInitError(softPosService, 0, "");
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    /**
     * Codes 100 and 101 skip unregistering and go straight to the listener with their fixed text.
     * Any other code first unregisters the service and reports from its callback. A successful
     * unregister may replace msg through getErrorMessage, while an unregister error passes msg
     * unchanged.
     */
    private void unRegisterTheService(final SoftPosService softPosService, final int errorCode, final String msg) {
        try {
            if (errorCode != 101 && errorCode != 100) {
                if (softPosService != null) {
                    softPosService.unregister(new UnregisterListener() {
                        @Override
                        public void onUnregisterSuccess() {
                            Utils.logPrint('E', "NFC--onUnregisterSuccess--");
                            tapInitError(errorCode, getErrorMessage(errorCode, msg));
                        }

                        @Override
                        public void onUnregisterError(SoftPosError softPosError) {
                            tapInitError(errorCode, msg);
                            printSoftPosError("NFC--onUnregisterError--", softPosError);
                        }
                    });
                }
            } else {
                tapInitError(errorCode, getErrorMessage(errorCode, msg));
            }
        } catch (Exception exception) {
            Utils.logPrint('E', "NFC--onUnregister--EXP:" + exception.getMessage());
            tapInitError(errorCode, msg);
        }
    }

    /**
     * Codes 100 and 101 map to fixed messages. Code 104 picks a more specific message only when
     * the last logged internal error was 9 with sub code 22, and clears that pair so the special
     * text appears once. Any other code returns msg as given.
     */
    public String getErrorMessage(int errorCode, String msg) {
        switch (errorCode) {
            case 100:
                return "כרגע הפעולה שלך לא יכולה להמשיך";
            case 101:
                return "השירות אינו זמין אנא נסה שוב מאוחר יותר";
            case 104:
                if (internalErrorCode == 9 && internalErrorSubCode == 22) {
                    internalErrorCode = 0;
                    internalErrorSubCode = 0;
                    return "המכשיר נחסם בגלל החלפה, אנא הקש על נסה שוב פעם אחת";
                }
                return "כרגע הפעולה שלך לא יכולה להמשיך...";
            default:
                return msg;
        }
    }

    public void setTransactionTimeOut(int transactionTimeOut) {
        this.transactionTimeOut = transactionTimeOut;
    }

    /**
     * Static because it only reads the enum constant's name; SUCCESS in any letter case counts as
     * a success beep.
     */
    public static boolean isSuccessBeep(BeepType beepType) {
        String beep = beepType.name();
        Utils.logPrint('E', "NFC--beepType--" + beep);
        if (Utils.checkStringValue(beep)) {
            return beep.equalsIgnoreCase("SUCCESS");
        }
        return false;
    }

    /**
     * Reconfigures SoftPosInfo, then unregisters the shared service and only logs the outcome, so
     * nothing reaches the listener.
     */
    public void unRegisterService() {
        configureSoftPos();
        SoftPosService softPosService = getSoftPosServiceInstance();
        softPosService.unregister(new UnregisterListener() {
            @Override
            public void onUnregisterSuccess() {
                Utils.logPrint('E', "TPN Change--onUnregisterSuccess--");
            }

            @Override
            public void onUnregisterError(SoftPosError softPosError) {
                Utils.logPrint('E', "TPN Change--onUnRegisterFailed--");
            }
        });
    }

    /**
     * Unregisters the service the caller passes in instead of the shared field. It does nothing
     * for null and only logs the result.
     */
    public void unRegisterTheExistingPosService(SoftPosService softPosService) {
        if (softPosService != null) {
            softPosService.unregister(new UnregisterListener() {
                @Override
                public void onUnregisterSuccess() {
                    Utils.logPrint('E', "NFC--onUnregisterSuccess--");
                }

                @Override
                public void onUnregisterError(SoftPosError softPosError) {
                    printSoftPosError("NFC--unRegisterTheExistingPosService--", softPosError);
                }
            });
        }
    }

    /**
     * Besides building the text, records the internal code and sub code that getErrorMessage
     * checks for code 104. The pair must be logged through here before that check runs to have any
     * effect.
     */
    public String getSoftPosErrorMessage(SoftPosError softPosError) {
        internalErrorCode = softPosError.getInternalErrorCode();
        internalErrorSubCode = softPosError.getInternalErrorSubCode();
        return "\n SoftPos Error Msg: " + softPosError.getErrorMessage() +
                "\n SoftPos Error Code: " + softPosError.getErrorCode() +
                "\n SoftPos Internal Err Msg: " + softPosError.getInternalErrorMessage() +
                "\n SoftPos Internal Err Code: " + softPosError.getInternalErrorCode() +
                "\n SoftPos Internal Err Sub Code: " + softPosError.getInternalErrorSubCode();
    }

    public void printSoftPosError(String title, SoftPosError softPosError) {
        try {
            String errMsg = title + getSoftPosErrorMessage(softPosError);
            Utils.logPrint('E', errMsg);
            // Appends the same text, followed by ", ", to both logs held on UICardPresentScreen; a
            // failure here is only logged.
            UICardPresentScreen.logCatList.append(errMsg).append(", ");
            UICardPresentScreen.txnFlowLogList.append(errMsg).append(", ");
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }
}
