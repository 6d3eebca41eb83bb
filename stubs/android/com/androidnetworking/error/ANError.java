// Stand-in for Fast Android Networking's ANError, written for this app.
package com.androidnetworking.error;

/**
 * A failed request. From the server (status not 2xx): the HTTP status, the reply body and the detail
 * {@code responseFromServerError}. Otherwise the code is 0 and the detail tells why:
 * {@code parseError} (the reply is no JSON object) or {@code connectionError}.
 */
public class ANError extends Exception {

    private int errorCode = 0;
    private String errorBody;
    private String errorDetail;

    public ANError() {
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
