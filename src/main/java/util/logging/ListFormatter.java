/*
 * Renders a list as multi-line text for logging. A null or empty list gives a fixed phrase, and
 * nested lists are handled recursively.
 */
package util.logging;

import java.util.List;

public final class ListFormatter {

    public static String format(List list) {
        if (list == null) {
            return "list is null";
        }
        if (list.isEmpty()) {
            return "list is empty";
        }
        StringBuilder stringBuilder = new StringBuilder("\n");
        stringBuilder.append("{");
        stringBuilder.append("\n");
        stringBuilder.append(" ");
        for (Object item : list) {
            if (item instanceof List) {
                // A nested list gets no " ," separator after it, so [1,[2]] gives "\n{\n 1 ,\n
                // \n{\n 2 ,\n }}", ending in two braces.
                stringBuilder.append(format((List) item));
            } else {
                stringBuilder.append(String.valueOf(item));
                stringBuilder.append(" ,\n ");
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
