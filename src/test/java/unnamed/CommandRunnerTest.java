/*
 * Checks that CommandRunner.execute returns the command's exit code and its output lines joined by
 * StringHelper.LINE_SEPARATOR, with no separator after the last line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandRunnerTest {

    @Test
    public void givesTheExitCodeAndTheOutputLinesJoinedWithNoTrailingBreak() throws Exception {
        // stubs/bin/getprop prints the lines of src/test/resources/getprop.txt
        CommandRunner.CommandResult props = CommandRunner.execute("getprop");
        assertEquals(0, props.exitCode);
        // Four lines give three separators.
        assertEquals("[ro.product.model]: [Robolectric]" + StringHelper.LINE_SEPARATOR
                + "[ro.build.version.sdk]: [35]" + StringHelper.LINE_SEPARATOR
                + "[model.name]: [Pixel]" + StringHelper.LINE_SEPARATOR
                + "[persist.note]: [a model]", props.output);

        CommandRunner.CommandResult missing = CommandRunner.execute("pm path com.example.none");
        // A failing command yields exit code 1 and empty output rather than an exception.
        assertEquals(1, missing.exitCode);
        assertEquals("", missing.output);
    }
}
