/*
 * Plays a number of cart-pole games from the command line and prints how many steps each one
 * lasted. One Random, seeded unless the seed is -1, is shared between the Game and the action
 * choice, so a fixed seed repeats the same runs. Each game starts with reset, draws one action
 * before its loop and sends that same action on every step until the terminal flag comes back
 * true.
 */
package edu.bu.cp;

import edu.bu.cp.game.Game;
import edu.bu.cp.linalg.Matrix;
import edu.bu.cp.utils.Triple;

import java.util.Random;

import net.sourceforge.argparse4j.ArgumentParsers;
import net.sourceforge.argparse4j.inf.ArgumentParser;
import net.sourceforge.argparse4j.inf.Namespace;

public class GameTest
{

    public static final long SEED = 12345;

    public static void main(String[] args)
    {
        ArgumentParser parser = ArgumentParsers.newFor("Main").build()
            .defaultHelp(true)
            .description("Play openai-gym Deterministic Mountain Car in Java");

        parser.addArgument("-p", "--numGames")
        .type(Long.class)
        .setDefault(1l)
        .help("the number of times games to play");

        parser.addArgument("--seed")
        .type(Long.class)
        .setDefault(SEED)
        .help("random seed to make successive runs repeatable. If -1l, no seed is used");

        Namespace ns = parser.parseArgsOrFail(args);

        long numGames = ns.get("numGames");
        long seed     = ns.get("seed");

        // Any seed other than -1 gives a seeded generator, so the reset values and actions repeat
        // from run to run.
        Random rnd = seed == -1 ? new Random() : new Random(seed);

        // One Game is reused for every game; reset at the top of each loop puts it back to a fresh
        // start.
        Game game = new Game(rnd);
        for(int g = 0; g < numGames; ++g)
        {
            Matrix gameState = game.reset();

            double reward = 0;
            boolean terminal = false;

            // The action is drawn once per game, 0 or 1, and the inner loop never changes it.
            int action = rnd.nextInt(2);

            while(!terminal)
            {
                // the learned thing goes here based on the gameState

                Triple<Matrix, Double, Boolean> update = game.step(action);

                gameState = update.getFirst();
                reward   += update.getSecond(); // the accumulated reward during the episode ; we basically want this to keep increasing
                terminal  = update.getThird();
            }

            // getTime counts the step calls since the last reset, so this prints the episode
            // length.
            System.out.println(game.getTime());
        }

        System.exit(0);
    }

}
