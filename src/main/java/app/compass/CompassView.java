/*
 * Shows a compass image that rotates to follow a map heading. When auto-hide is on and the heading
 * is within one degree of north, the image fades out. updateHeading stores each heading. It then
 * either rotates and shows the view, or schedules this object as a Runnable 500 ms later. run
 * starts a 500 ms alpha fade whose end hides the view. The animator field is non-null only while a
 * fade is running, which stops updateHeading from scheduling another fade. setEnabled(false) hides
 * the view at once, and enabling replays the stored heading.
 */
package app.compass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Compass image that rotates to the given heading and can hide itself when pointing north.
 */
public final class CompassView extends ImageView implements Runnable {

  /**
   * Used both as the wait before a fade starts and as the length of the fade itself.
   */
  private static final long INVISIBLE_DELAY = 500;

  /**
   * Last heading in degrees, kept even while disabled so that setEnabled(true) can apply it later.
   */
  public float heading;

  public boolean autoHide;
  public boolean notifyListener;

  public ViewPropertyAnimatorCompat animator;

  public MapboxMap.OnCompassAnimationListener animationListener;

  public CompassView(@NonNull Context context) {
    super(context);
    heading = 0;
    autoHide = true;
    notifyListener = false;
    setup(context);
  }

  public CompassView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    heading = 0;
    autoHide = true;
    notifyListener = false;
    setup(context);
  }

  public CompassView(@NonNull Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    heading = 0;
    autoHide = true;
    notifyListener = false;
    setup(context);
  }

  /**
   * Set the compass should hide itself when the view is pointing north
   *
   * @param autoHide if it should hide automatically
   */
  public void setAutoHide(boolean autoHide) {
    this.autoHide = autoHide;
  }

  public final void setup(Context context) {
    //hide initially
    setEnabled(false);

    //set layout params
    float density = context.getResources().getDisplayMetrics().density;
    // A 48 density-independent-pixel square, e.g. 96 px at density 2.0; the cast drops any
    // fraction.
    int imageSize = (int) (48 * density);
    setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
  }

  /**
   * Sets the animation lister for transitions relating to the compass visibility
   */
  public void setOnCompassAnimationListener(MapboxMap.OnCompassAnimationListener internalListener) {
    this.animationListener = internalListener;
  }

  public void setNotifyListener(boolean notifyInternalListener) {
    this.notifyListener = notifyInternalListener;
  }

  public boolean isNorth() {
    // Headings within one degree of 0 or 360, either sign, count as north: 0.5 and -359.5 qualify,
    // 358 does not.
    return Math.abs(heading) >= 359 || Math.abs(heading) <= 1;
  }

  public boolean isAutoHide() {
    return autoHide;
  }

  public boolean shouldHide() {
    return autoHide && isNorth();
  }

  public Drawable getCompassImage() {
    return getDrawable();
  }

  public final void fireAnimationListener() {
    // animationListener must already be set whenever notifyListener is true.
    if (notifyListener) {
      animationListener.onCompassAnimation();
    }
  }

  public void cancelAnimator() {
    if (animator != null) {
      animator.cancel();
    }
    animator = null;
  }

  /**
   * Updates the compass rotation to the given heading.
   */
  public void updateHeading(double heading) {
    this.heading = (float) heading;
    // While disabled the heading is saved above, but nothing is shown, rotated or scheduled.
    if (!isEnabled()) {
      return;
    }

    if (shouldHide()) {
      // A fade is scheduled only while still showing and with no fade running; run checks
      // shouldHide again because the heading may leave north during the delay.
      boolean hasBeenVisible = getVisibility() != INVISIBLE;
      if (hasBeenVisible && animator == null) {
        postDelayed(this, INVISIBLE_DELAY);
      }
    } else {
      // Off north, or auto-hide off: stop any fade and restore full opacity before rotating.
      cancelAnimator();
      // Make sure the compass is visible.
      setAlpha(1f);
      setVisibility(VISIBLE);
      fireAnimationListener();
      setRotation(this.heading);
    }
  }

  @Override
  public void run() {
    if (shouldHide()) {
      // Expects animationListener to be set; it is told of the hide before the fade begins.
      animationListener.onCompassAnimationFinished();
      cancelAnimator();
      // The fade runs on a hardware layer; the end listener restores the normal layer, hides the
      // view and clears animator so a later north heading can schedule again.
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
      animator = ViewCompat.animate(this).alpha(0).setDuration(INVISIBLE_DELAY);
      animator.setListener(new ViewPropertyAnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(View view) {
          setLayerType(View.LAYER_TYPE_NONE, null);
          setVisibility(INVISIBLE);
          cancelAnimator();
        }
      });
    }
  }

  /**
   * Sets the drawable to be used for the compass icon.
   */
  public void setCompassImage(Drawable icon) {
    setImageDrawable(icon);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Enabling off north shows the compass and reapplies the stored heading; disabling, or
    // enabling while north with auto-hide, hides it at once with alpha 0.
    if (enabled && !shouldHide()) {
      cancelAnimator();
      setAlpha(1f);
      setVisibility(VISIBLE);
      updateHeading(heading);
    } else {
      cancelAnimator();
      setAlpha(0f);
      setVisibility(INVISIBLE);
    }
  }
}
