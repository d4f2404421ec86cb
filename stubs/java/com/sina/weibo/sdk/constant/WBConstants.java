// Stand-in for the Weibo share SDK: the share outcome codes and the keys of the intent that
// carries a share outcome back to the app.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    /** Action of the intent by which the Weibo client returns to the sharing activity. */
    public static final String ACTIVITY_REQ_SDK = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final String TRAN = "_weibo_transaction";

    private WBConstants() {
    }

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }

    public static class Response {
        public static final String ERRCODE = "_weibo_resp_errcode";
        public static final String ERRMSG = "_weibo_resp_errstr";

        private Response() {
        }
    }
}
