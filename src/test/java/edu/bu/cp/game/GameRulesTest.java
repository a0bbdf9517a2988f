/*
 * Checks Game's episode rules by writing its four public state fields directly and then calling
 * step, so each case starts from an exact state rather than a random reset. The tests cover the
 * reset values, the direction of each action, the done thresholds and clip's clamping.
 */
package edu.bu.cp.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.bu.cp.linalg.Matrix;
import edu.bu.cp.utils.Triple;

import java.util.Random;

import org.junit.jupiter.api.Test;

public class GameRulesTest
{

    /**
     * Seeded, so reset draws repeat from run to run. JUnit Jupiter builds a new test instance, and
     * so a new Game, for each test method.
     */
    private final Game game = new Game(new Random(3));

    /**
     * The state is overwritten before the single step. The returned triple holds the new 1x4
     * state, the reward and the done flag.
     */
    private Triple<Matrix, Double, Boolean> stepFrom(double x, double v, double theta, double omega, int action)
    {
        this.game.cartPosition = x;
        this.game.cartVelocity = v;
        this.game.poleAngle = theta;
        this.game.poleAngularVelocity = omega;
        return this.game.step(action);
    }

    @Test
    public void resetStartsAFreshEpisode()
    {
        // Stepping first makes the time non-zero, so the assertion shows that reset really sets it
        // back to 0.
        this.game.step(1);
        Matrix state = this.game.reset();
        assertEquals(0, this.game.getTime());
        double[] fields = {this.game.cartPosition, this.game.cartVelocity, this.game.poleAngle,
                           this.game.poleAngularVelocity};
        // The state row holds position, velocity, angle and angular velocity in that order, each
        // starting in [-0.05, 0.05).
        assertEquals("(1,4)", state.getShape().toString());
        for(int j = 0; j < 4; ++j)
        {
            assertEquals(fields[j], state.get(0, j));
            assertTrue(fields[j] >= -0.05 && fields[j] < 0.05, "value " + fields[j]);
        }
    }

    @Test
    public void stepPushesTheCartAndTipsThePoleTheOtherWay()
    {
        for(int action = 0; action <= 1; ++action)
        {
            // Action 1 and action 0 give equal and opposite changes.
            double sign = action == 1 ? 1.0 : -1.0;
            int time = this.game.getTime();
            Triple<Matrix, Double, Boolean> update = this.stepFrom(0, 0, 0, 0, action);
            Matrix state = update.getFirst();
            // From rest, one step leaves position and angle at 0.0 and changes only the two
            // velocities. Every step also returns reward 1.0 and not done, and the time advances
            // by exactly one.
            assertEquals(0.0, state.get(0, 0));
            assertEquals(sign * 0.19512, state.get(0, 1), 1e-5);
            assertEquals(0.0, state.get(0, 2));
            assertEquals(sign * -0.29268, state.get(0, 3), 1e-5);
            assertEquals(1.0, update.getSecond());
            assertFalse(update.getThird());
            assertEquals(time + 1, this.game.getTime());
        }
    }

    @Test
    public void episodeEndsOnlyStrictlyPastAThreshold()
    {
        // A state sitting exactly on a threshold is not done. Adding velocity in the same
        // direction carries it strictly past the threshold, which ends the episode.
        double x = Game.CART_X_THRESHOLD;
        double theta = Game.THETA_THRESHOLD_RADIANS;
        assertFalse(this.stepFrom(x, 0, 0, 0, 1).getThird());
        assertFalse(this.stepFrom(-x, 0, 0, 0, 1).getThird());
        assertFalse(this.stepFrom(0, 0, theta, 0, 1).getThird());
        assertFalse(this.stepFrom(0, 0, -theta, 0, 1).getThird());
        assertTrue(this.stepFrom(x, 1, 0, 0, 1).getThird());
        assertTrue(this.stepFrom(-x, -1, 0, 0, 1).getThird());
        assertTrue(this.stepFrom(0, 0, theta, 1, 1).getThird());
        assertTrue(this.stepFrom(0, 0, -theta, -1, 1).getThird());
    }

    @Test
    public void clipClampsIntoTheBounds()
    {
        assertEquals(0.5, Game.clip(0.5, 0, 1));
        assertEquals(0.0, Game.clip(-2, 0, 1));
        assertEquals(1.0, Game.clip(3, 0, 1));
        // When the lower bound is above the upper one, the test expects the upper bound.
        assertEquals(1.0, Game.clip(5, 2, 1));
    }

}
