/*
 * Simulates a cart with a pole on it as four numbers: cart position, cart velocity, pole angle and
 * pole angular velocity. The constructor and reset draw each number from the shared Random in
 * [-0.05, 0.05). Each step call applies a push of fixed size left or right and advances the state
 * by one time step of TAU seconds. It returns the new state as a 1x4 row, a reward of 1.0 and a
 * flag that is true once the cart or the pole leaves its bounds. step does not check that flag, so
 * callers must stop or reset once it is set.
 */
package edu.bu.cp.game;

import edu.bu.cp.linalg.Matrix;
import edu.bu.cp.utils.Triple;

import java.util.Random;

public class Game
{

    public static final double GRAVITY            = 9.8;
    public static final double CART_MASS          = 1.0;
    public static final double POLE_MASS          = 0.1;
    /**
     * Derived as 1.0 + 0.1 = 1.1, used as the divisor in both acceleration terms of step.
     */
    public static final double TOTAL_MASS         = (CART_MASS + POLE_MASS);
    public static final double POLE_LENGTH        = 0.5;
    /**
     * Derived as 0.1 * 0.5 = 0.05.
     */
    public static final double POLE_MASS_LENGTH   = (POLE_MASS * POLE_LENGTH);
    public static final double FORCE_MAGNITUDE    = 10.0;
    public static final double TAU                = 0.02; // seconds between state updates

    // Angle at which to fail the episode
    public static final double THETA_THRESHOLD_RADIANS = 0.20943951023931953;
    /**
     * The cart may move this far either side of zero before the episode ends.
     */
    public static final double CART_X_THRESHOLD        = 2.4;

    /**
     * Clamps x to the range, e.g. clip(3.0, -2.4, 2.4) gives 2.4; if lowerBound exceeds upperBound
     * the result is always upperBound.
     */
    public static double clip(double x, double lowerBound, double upperBound)
    {
        return Math.min(Math.max(x, lowerBound), upperBound);
    }

    /**
     * Held by reference, so draws here advance the same generator the caller uses.
     */
    public Random random;

    public double cartPosition;
    public double cartVelocity;
    public double poleAngle;
    public double poleAngularVelocity;

    /**
     * Number of step calls since construction or the last reset.
     */
    public int time;

    public Game(Random rnd)
    {
        this.setRandom(rnd);

        // nextDouble lies in [0, 1), so 0.1 * it - 0.05 lies in [-0.05, 0.05); the same mapping is
        // used for all four values.
        this.setCartPosition(0.1 * this.getRandom().nextDouble() - 0.05);
        this.setCartVelocity(0.1 * this.getRandom().nextDouble() - 0.05);
        this.setPoleAngle(0.1 * this.getRandom().nextDouble() - 0.05);
        this.setPoleAngularVelocity(0.1 * this.getRandom().nextDouble() - 0.05);

        this.setTime(0);
    }

    public final Random getRandom() { return this.random; }

    public final double getCartPosition() { return this.cartPosition; }
    public final double getCartVelocity() { return this.cartVelocity; }

    public final double getPoleAngle() { return this.poleAngle; }
    public final double getPoleAngularVelocity() { return this.poleAngularVelocity; }

    public final int getTime() { return this.time; }

    private void setRandom(Random rnd) { this.random = rnd; }

    private void setCartPosition(double cartPosition) { this.cartPosition = cartPosition; }
    private void setCartVelocity(double cartVelocity) { this.cartVelocity = cartVelocity; }
    private void setPoleAngle(double poleAngle) { this.poleAngle = poleAngle; }
    private void setPoleAngularVelocity(double poleAngularVelocity) { this.poleAngularVelocity = poleAngularVelocity; }

    private void setTime(int time) { this.time = time; }

    /**
     * Action 1 pushes with +FORCE_MAGNITUDE and every other value, 0 or otherwise, pushes with
     * -FORCE_MAGNITUDE.
     */
    public Triple<Matrix, Double, Boolean> step(int action)
    {
        // All accelerations below are computed from these old values, so the four fields must not
        // be changed until every new value exists.
        double oldCartPosition = this.getCartPosition();
        double oldCartVelocity = this.getCartVelocity();
        double oldPoleAngle = this.getPoleAngle();
        double oldPoleAngularVelocity = this.getPoleAngularVelocity();

        double force = action == 1 ?
            FORCE_MAGNITUDE :
            -FORCE_MAGNITUDE;

        double cosTheta = Math.cos(oldPoleAngle);
        double sinTheta = Math.sin(oldPoleAngle);

        // Example from angle 0, angular velocity 0 and action 1: temp = (10 + 0) / 1.1 ≈ 9.09.
        double temp =
            (
                force + POLE_MASS_LENGTH * Math.pow(oldPoleAngularVelocity, 2) * sinTheta
            ) / TOTAL_MASS;

        // Continuing the example with sin 0 and cos 1: thetaAcc = (0 - 9.09) / (0.5 * (4/3 -
        // 0.1/1.1)) ≈ -9.09 / 0.621 ≈ -14.6.
        double thetaAcc =
            (
                GRAVITY * sinTheta - cosTheta * temp
            ) / (
                POLE_LENGTH *
                (
                    4.0 / 3.0 - POLE_MASS * Math.pow(cosTheta, 2) / TOTAL_MASS
                )
            );

        // Continuing the example: cartAcc ≈ 9.09 - 0.05 * (-14.6) / 1.1 ≈ 9.76.
        double cartAcc = temp - POLE_MASS_LENGTH * thetaAcc * cosTheta / TOTAL_MASS;

        // An explicit Euler step: positions move by the old velocities and velocities by the new
        // accelerations, each scaled by TAU.
        double newCartPosition = oldCartPosition + TAU * oldCartVelocity;
        double newCartVelocity = oldCartVelocity + TAU * cartAcc;
        double newPoleAngle = oldPoleAngle + TAU * oldPoleAngularVelocity;
        double newPoleAngularVelocity = oldPoleAngularVelocity + TAU * thetaAcc;

        this.setCartPosition(newCartPosition);
        this.setCartVelocity(newCartVelocity);
        this.setPoleAngle(newPoleAngle);
        this.setPoleAngularVelocity(newPoleAngularVelocity);

        this.setTime(this.getTime() + 1);

        double reward = 1.0; // unitary reward for every step that we survive
        // The comparisons are strict, so a value exactly on a threshold still counts as in play.
        boolean episodeOver =
            newCartPosition < -CART_X_THRESHOLD
            || newCartPosition > CART_X_THRESHOLD
            || newPoleAngle < -THETA_THRESHOLD_RADIANS
            || newPoleAngle > THETA_THRESHOLD_RADIANS;

        // Filled from the fields just written, so the returned row matches the new state.
        Matrix state = Matrix.zeros(1,4);
        try
        {
            state.set(0,0, this.getCartPosition()); // 0) current position of the cart
            state.set(0,1, this.getCartVelocity()); // 1) current velocity of the cart
            state.set(0,2, this.getPoleAngle()); // 2) current angle of the pole
            state.set(0,3, this.getPoleAngularVelocity()); // 3) current angular velocity of the pole
        } catch (Exception e)
        {
            System.err.println("Game.reset: error setting state");
            e.printStackTrace();
            // A failure to fill the state ends the whole program instead of returning.
            System.exit(-1);
        }

        return new Triple<Matrix, Double, Boolean>(state, reward, episodeOver);
    }

    /**
     * Draws a new start state the same way the constructor does and clears the step counter; the
     * Random itself is kept.
     */
    public Matrix reset()
    {
        this.setCartPosition(0.1 * this.getRandom().nextDouble() - 0.05);
        this.setCartVelocity(0.1 * this.getRandom().nextDouble() - 0.05);
        this.setPoleAngle(0.1 * this.getRandom().nextDouble() - 0.05);
        this.setPoleAngularVelocity(0.1 * this.getRandom().nextDouble() - 0.05);

        this.setTime(0);

        Matrix state = Matrix.zeros(1,4);
        try
        {
            state.set(0,0, this.getCartPosition()); // 0) current position of the cart
            state.set(0,1, this.getCartVelocity()); // 1) current velocity of the cart
            state.set(0,2, this.getPoleAngle()); // 2) current angle of the pole
            state.set(0,3, this.getPoleAngularVelocity()); // 3) current angular velocity of the pole
        } catch (Exception e)
        {
            System.err.println("Game.reset: error setting state");
            e.printStackTrace();
            System.exit(-1);
        }

        return state;
    }

}
