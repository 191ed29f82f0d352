package com.fendavio.office.dislikeshow.common.view.flow;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;

/**
 * The abstract class to calculate the velocity for a fling.
 */
public abstract class FlingPhysics {
    /**
     * To calculate the FLING velocity.
     * {@link #getSplineFlingDistance(double)}
     */
    private static final float INFLEXION = 0.4f;
    /**
     * The deceleration coefficient from the screen density and the scroll friction.
     */
    private final float physicalCoefficient;

    /**
     * The dummy call back of the drawing adjustment method based on the result
     * of the physics calculation.
     *
     * @param scroller the scroller instance.
     * @param velocity the input velocity.
     */
    public void adjustScroll(final FlowViewScroller scroller, final int velocity) {
    }

    /**
     * Returns the distance to FLING for the velocity.
     *
     * @param velocity the input velocity.
     * @return the distance to FLING.
     */
    protected final double getSplineFlingDistance(final double velocity) {
        double distance;
        final double veloc = Math.abs(velocity);
        // From Ice Cream Sandwich on, the spline model is used; earlier releases use constant
        // deceleration.
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
            // With decelRate about 2.73, deceleration is about 1.58.
            final double deceleration = decelRate / (decelRate - 1.0);
            // Worked example: velocity 2000 gives 0.4 * 2000 / 800 = 1.0, and 1.0 raised to any
            // power is 1.0, so the distance is 800.
            final double veloCubic = Math.exp(Math.log(INFLEXION * Math.abs(veloc) / 800.0) * deceleration) * 800.0;
            distance = (0.0 < veloc) ? veloCubic : -veloCubic;
        } else {
            // Constant deceleration gives v squared over 2a.
            distance = veloc * veloc / (2.0f * physicalCoefficient);
        }

        // The result takes the sign of the input velocity, whatever the branch gave.
        return (0.0 < velocity) ? distance : -distance;
    }

    /**
     * Convert a distance to the velocity to FLING.
     *
     * @param distance the input distance to convert.
     * @return the result.
     */
    protected final double getVelocityForDistance(final double distance) {
        double velocity;
        final double veloc = Math.abs(distance);
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
            final double deceleration = decelRate / (decelRate - 1.0);
            // This inverts the spline formula by taking the 1/deceleration power, so distance 800
            // maps back to velocity 2000.
            final double velocCubic = Math.exp(Math.log(veloc / 800.0) / deceleration) * 800.0;
            velocity = velocCubic / INFLEXION;
        } else {
            velocity = Math.sqrt((2.0f * physicalCoefficient) * veloc);
        }

        // The result takes the sign of the distance; zero stays zero.
        return (0.0 < distance) ? velocity : -velocity;
    }

    /**
     * This is log(0.75) / log(0.9), about 2.73.
     */
    private final float decelRate = (float) (Math.log(0.75) / Math.log(0.9));

    /**
     * Constructor of this class, this prepare the physics coefficients.
     *
     * @param context the current context to reference.
     */
    public FlingPhysics(final Context context) {
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Pixels per inch times 386.0878 (inches per second squared in one g) times the platform
        // scroll friction.
        physicalCoefficient = ppi * 386.0878f * ViewConfiguration.getScrollFriction();
    }
}
