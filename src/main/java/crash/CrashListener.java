package crash;

import java.util.ArrayList;

/** Told which native libraries were loaded, so it can watch those that may crash. */
public interface CrashListener {
    ArrayList getWatchedLibs();

    void onLibsLoaded(ArrayList libs);
}
