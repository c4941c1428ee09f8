/*
 * Base class that a monitor subclasses, overriding getCareValues to name its texts.
 */
package monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The source a self-check monitor (crash, native crash, ANR, block) asks for the texts it cares
 * about: a collected report that contains one of them is passed on as care info. The plain monitor
 * cares about nothing.
 */
public class Monitor {
    public List<String> getCareValues() {
        // Each call returns a new list, so a caller that adds to it does not affect other callers.
        return new ArrayList<>();
    }
}
