/*
 * List helpers that tolerate null: isEmpty and sizeOf treat null as an empty list, and deepCopy
 * answers null with null.
 */
package com.selnotix.cwealth.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Number of elements, 0 for null. */
    public static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Copies the list and every element through Java serialization, so sorting or editing the
     * copy leaves the source untouched; the elements must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        if (src == null) {
            return null;
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        // Closing flushes the object stream, so toByteArray below sees every written byte; reading
        // before the close could miss buffered data.
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
        try {
            // The result is a new list holding new element objects. An element that is not
            // Serializable fails earlier, in writeObject, with a NotSerializableException, which
            // is an IOException.
            return (List<T>) in.readObject();
        } finally {
            in.close();
        }
    }
}
