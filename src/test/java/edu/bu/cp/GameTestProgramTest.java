/*
 * Runs edu.bu.cp.GameTest as a separate java process, using the current JVM's binary and
 * classpath, and collects its stdout and stderr as text. The tests check for one positive step
 * count per line, identical output for a repeated --seed, and the error text when -p is not a
 * number.
 */
package edu.bu.cp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Starts GameTest in a child JVM, as a user runs it, since its main calls System.exit.
 */
public class GameTestProgramTest
{

    /**
     * Returns {stdout, stderr}. Both streams are read to the end before waitFor, and the exit code
     * is never checked.
     */
    private static String[] run(String... args) throws Exception
    {
        List<String> command = new ArrayList<String>(List.of(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), "edu.bu.cp.GameTest"));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return new String[]{out, err};
    }

    @Test
    public void printsOneStepCountPerEpisodeRepeatablyForASeed() throws Exception
    {
        String out = run("-p", "3", "--seed", "7")[0];
        // \R matches any line break, so the count works with either \n or \r\n endings.
        String[] lines = out.strip().split("\\R");
        assertEquals(3, lines.length, out);
        for(String line : lines)
        {
            assertTrue(Integer.parseInt(line) >= 1, line);
        }
        // A second run with the same seed must print exactly the same text.
        assertEquals(out, run("-p", "3", "--seed", "7")[0]);
    }

    @Test
    public void rejectsANumGamesThatIsNotANumber() throws Exception
    {
        String[] result = run("-p", "abc");
        // A rejected argument must print nothing to stdout.
        assertEquals("", result[0]);
        assertTrue(result[1].contains("error: argument -p/--numGames"), result[1]);
    }

}
