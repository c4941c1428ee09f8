package crash;

import monitor.Monitor;

/** The main-thread block monitor: every block report is passed on, none is singled out. */
public class BlockHook extends Monitor {
}
