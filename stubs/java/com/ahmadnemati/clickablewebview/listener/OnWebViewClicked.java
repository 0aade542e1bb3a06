package com.ahmadnemati.clickablewebview.listener;

/** Stand-in for ClickableWebView's listener (not served by any registry here): told of each tap with the image URL under it ("" elsewhere). */
public interface OnWebViewClicked {
    void onClick(String url);
}
