/*
 * Runs an external command through Runtime.exec and collects its standard output as one string.
 * That string and the exit code are returned together in an immutable CommandResult.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandRunner {

    public static class CommandResult {
        public final int exitCode;
        public final String output;

        CommandResult(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    /**
     * Runs the command and waits for it. The output is its standard output's lines joined by line
     * breaks, with no trailing line break.
     */
    public static CommandResult execute(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(command);
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // The output is read to its end before waitFor is called. The separator goes only between
        // lines, so a command that prints nothing gives an empty string.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (output.length() > 0)
                output.append(StringHelper.LINE_SEPARATOR);
            output.append(line);
        }
        reader.close();
        return new CommandResult(process.waitFor(), output.toString());
    }
}
