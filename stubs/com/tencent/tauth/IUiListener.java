/*
 * Stand-in for the QQ open SDK's IUiListener (a sign-in service that can't be had here): what a
 * QQ request answers.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
