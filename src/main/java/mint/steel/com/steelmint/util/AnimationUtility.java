/*
 * Plays the shake animation resource on the given view, and does nothing when no Activity is given
 * to load the animation with.
 */
package mint.steel.com.steelmint.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mint.steel.com.steelmint.R;

public class AnimationUtility {
    public static void shakeView(View mView, Activity activity) {
        if(activity == null)
            return;
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim
                .shake);
        mView.startAnimation(shake); // starts animation
    }
}
