/*
 * A WebView that, on each single tap, passes its listener the URL of the image under the tap, or
 * an empty string.
 */
package com.ahmadnemati.clickablewebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;

/** Stand-in for ClickableWebView (not served by any registry here): a WebView that reports each tap with the image URL under it. */
public class ClickableWebView extends WebView {

    private OnWebViewClicked listener;
    private final GestureDetector tapDetector;

    public ClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.onClick(imageUrlUnderTap());
                return false;
            }
        });
    }

    public void setOnWebViewClickListener(OnWebViewClicked listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private String imageUrlUnderTap() {
        HitTestResult hit = getHitTestResult();
        boolean image = hit != null && (hit.getType() == HitTestResult.IMAGE_TYPE || hit.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
        return image && hit.getExtra() != null ? hit.getExtra() : "";
    }
}
