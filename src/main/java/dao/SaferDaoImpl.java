/*
 * Implements the empty SaferDao and reports that it needs no type converters supplied from
 * outside.
 */
package dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SaferDaoImpl implements SaferDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
