package app.cli;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * <p>
 * A class implementing this interface should be able to parse the
 * command line arguments passed to a program according to
 * the Options object passed to it.
 * </p>
 *
 */
public interface CommandLineParser {

    /**
     * Parse the arguments according to the specified options.
     *
     * @param options    the specified Options
     * @param arguments the command line arguments
     * @return the parsed command line
     *
     * @throws ParseException if there are any problems encountered
     *                         while parsing the command line tokens.
     */
    CommandLine parse(Options options, String[] arguments)
            throws ParseException;
}
