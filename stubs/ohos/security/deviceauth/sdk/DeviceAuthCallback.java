package ohos.security.deviceauth.sdk;

/**
 * Stand-in for HarmonyOS device authentication's callback (ohos.security.deviceauth.sdk, not served):
 * what a group call or an authentication session reports to the app.
 */
public interface DeviceAuthCallback {
    String onRequest(long requestId, int operationCode, String reqParams);

    void onFinish(long requestId, int operationCode, String returnData);

    void onError(long requestId, int operationCode, int errorCode, String errorReturn);

    boolean onTransmit(long requestId, byte[] data);

    void onSessionKeyReturned(long requestId, byte[] sessionKey);
}
