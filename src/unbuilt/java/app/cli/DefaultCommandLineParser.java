/*
 * Parses command-line arguments against an Options set in two passes. The first pass rewrites the
 * raw arguments into tokens, splitting "--name=value" and "-Xvalue" forms and passing everything
 * after "--" or an unknown option through untouched. The second pass turns the tokens into options
 * with their values and into plain arguments, stopping option matching at the first non-option.
 * Each call replaces the commandLine, options and requiredOptions fields, which hold its parse
 * state. Lombok's @SneakyThrows lets the checked parse exceptions escape without a throws clause.
 */
package app.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import lombok.SneakyThrows;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.UnrecognizedOptionException;

import app.util.OptionUtils;

/**
 * <code>CommandLineParser</code> implementation.
 */
public final class DefaultCommandLineParser implements CommandLineParser {
    // the command-line created
    public CommandLine commandLine;

    // the current Options
    public Options options;

    // the list of required options strings
    public ArrayList requiredOptions;

    /**
     * <p>Initializes the parser with the given options and parses the
     * specified arguments.</p>
     *
     * @param options      the options to parse against
     * @param arguments    the arguments to be parsed
     * @return the new CommandLine
     */
    @Override
    @SneakyThrows
    public final CommandLine parse(final Options options, String[] arguments) {
        // clear out the data in options in case it's been used before
        for (final Option option : (List<Option>) options.helpOptions()) {
            // Clearing values on every option stops values left over from an earlier parse of the
            // same Options from appearing in this result.
            option.clearValues();
        }

        // save the options
        this.options = options;

        // clone the list
        this.requiredOptions = new ArrayList(options.getRequiredOptions());

        // create a CommandLine object
        this.commandLine = new CommandLine();

        // A null array is parsed like an empty one, so the only possible failure is a missing
        // required option.
        if (arguments == null) {
            arguments = new String[0];
        }

        List tokenList = new ArrayList();
        // Once set, every remaining raw argument is copied verbatim as a token, with no splitting.
        boolean eatTheRest = false;

        for (int i = 0; i < arguments.length; i++) {

            String arg = arguments[i];

            /**
             * 如果arg为"-"，直接add;
             * 如果arg为"--"，add、置eatTheRest为true;
             */
            if ("--".equals(arg)) {
                tokenList.add("--");
                eatTheRest = true;
            } else if ("-".equals(arg)) {
                tokenList.add("-");
            } else if (arg.startsWith("-")) {
                // 如果arg是短选项名
                final String opt = OptionUtils.stripLeadingHyphens(arg);
                if (options.hasOption(opt)) {
                    tokenList.add(arg);
                } else if (opt.indexOf('=') != -1 && options.hasOption(opt.substring(0, opt.indexOf('=')))) {
                    // "--size=10" becomes the tokens "--size" and "10" when "size" is a known
                    // option.
                    tokenList.add(arg.substring(0, arg.indexOf('=')));
                    tokenList.add(arg.substring(arg.indexOf('=') + 1));
                } else if (options.hasOption(arg.substring(0, 2))) {  // 如果arg带-X
                    // arg here is at least two characters long, since "-" and "--" were handled
                    // above. If "-D" is known, "-Dfoo" becomes "-D" and "foo".
                    tokenList.add(arg.substring(0, 2));

                    tokenList.add(arg.substring(2));
                } else {
                    // An unrecognized option token is kept as is, and nothing after it is split.
                    tokenList.add(arg);
                    eatTheRest = true;
                }
            } else {
                /**
                 * 参数既不是以-或--开头,也不是-,那此参数肯定是option的参数或者是其它参数
                 */
                tokenList.add(arg);
            }
            /**
             * 如果eatTheRest为true，那么直接将其余的参数加入tokenList
             */
            if (eatTheRest) {
                while (++i < arguments.length) {
                    tokenList.add(arguments[i]);
                }
            }
        }

        // From here on the split tokens replace the raw arguments.
        arguments = (String[]) tokenList.toArray(new String[tokenList.size()]);

        final ListIterator iterator = Arrays.asList(arguments).listIterator();

        // Set by "--", "-", an unknown option or any non-option token; after that all remaining
        // tokens become plain arguments.
        boolean stopAtNonOption = false;

        while (iterator.hasNext()) {
            String str = (String) iterator.next();

            if ("--".equals(str)) {
                stopAtNonOption = true;
            } else if ("-".equals(str)) {
                // A lone "-" is kept as a plain argument and ends option parsing.
                commandLine.addArg(str);
                stopAtNonOption = true;
            } else if (str.startsWith("-")) {
                // 如果str是option名,不考虑其值是否有
                if (options.hasOption(str)) {
                    // 如果str在options中，检查此option是否在必选list中
                    if (!options.hasOption(str)) {
                        throw new UnrecognizedOptionException("Unrecognized option: " + str, str);
                    }
                    // The clone, not the Option registered in options, takes the values and is
                    // added to the CommandLine.
                    Option opt = (Option) options.getOption(str).clone();

                    // required 必选 如果此项在必选list中，将其移除
                    if (opt.isRequired()) {
                        // Each required option that is seen is removed here, so whatever remains
                        // at the end is reported as missing.
                        requiredOptions.remove(opt.getKey());
                    }

                    // 检查此选项所属分组是否属于必选分组list
                    if (options.getOptionGroup(opt) != null) {
                        OptionGroup group = options.getOptionGroup(opt);

                        if (group.isRequired()) {
                            // Choosing any member of a required group satisfies the whole group.
                            requiredOptions.remove(group);
                        }

                        // Marking the option as the group's selection.
                        group.setSelected(opt);
                    }

                    // 如果此选项需要参数
                    if (opt.hasArg()) {
                        String value;

                        // Every following token that is not a known option is offered as a value
                        // until one is refused, so for example "-f a b" gives "-f" both "a" and
                        // "b" if it accepts two.
                        while (iterator.hasNext()) {
                            value = (String) iterator.next();

                            // 检查此值是否为option
                            if (options.hasOption(value) && value.startsWith("-")) {
                                // A known option ends value collection and is handed back so the
                                // outer loop parses it.
                                iterator.previous();
                                break;
                            }

                            try {
                                // One leading and one trailing double quote are stripped, each on
                                // its own: "\"a b\"" becomes "a b".
                                if (value.startsWith("\"")) {
                                    value = value.substring(1, value.length());
                                }

                                if (value.endsWith("\"")) {
                                    value = value.substring(0, value.length() - 1);
                                }

                                opt.addValueForProcessing(value);
                            } catch (RuntimeException exp) {
                                // if we cannot add the value don't worry
                                // about it
                                iterator.previous();
                                break;
                            }
                        }
                        // A token is missing only if the option got no value at all and its
                        // argument is not optional.
                        if (opt.getValues() == null && !opt.hasOptionalArg()) {
                            throw new MissingArgumentException(opt);
                        }
                    }

                    commandLine.addOption(opt);
                } else {
                    // 如果str不在options中
                    commandLine.addArg(str);
                    stopAtNonOption = true;
                }
            } else {
                // 如果str不以-开头
                commandLine.addArg(str);
                stopAtNonOption = true;
            }

            if (stopAtNonOption) {
                while (iterator.hasNext()) {
                    String p = (String) iterator.next();

                    // "--" tokens in the remainder are dropped, and all others are kept as
                    // arguments in order.
                    if (!"--".equals(p)) {
                        commandLine.addArg(p);
                    }
                }
            }
        }

        // 行尾检查，presently only checks for missing required options
        if (!requiredOptions.isEmpty()) {
            // The exception receives the leftover keys and groups, and no CommandLine is returned.
            throw new MissingOptionException(requiredOptions);
        }
        //返回解析得到的CommandLine
        return commandLine;
    }
}
