package platform.http.result;

/**
 * Why a request failed: the API's errno and errmsg, or a network or parse error.
 */
public class FailedResult {
    /** The request did not reach the server or the answer did not arrive. */
    public static final int NETWORK_ERROR = -1;
    /** The answer is not the API's JSON envelope, or its data does not fit the handler's type. */
    public static final int PARSE_ERROR = -2;

    public final int code;
    public final String message;

    public FailedResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FailedResult{code=" + code + ", message='" + message + "'}";
    }
}
