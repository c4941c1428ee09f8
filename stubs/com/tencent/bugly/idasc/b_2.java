/* Stand-in for a Bugly internal class the face flow sets a flag on by reflection (vendor, not served): it has none. */
package com.tencent.bugly.idasc;

public final class b_2 {
}
