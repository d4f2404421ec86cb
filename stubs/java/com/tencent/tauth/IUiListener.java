// Stand-in for the QQ share SDK: the callback through which a QQ share reports its outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
