/*
 * Passes a non-empty list through an RxJava map unchanged and turns a null or empty one into a
 * RuntimeException, which the stream carries as an error.
 */
package com.cv.media.account.flavor;

import io.reactivex.functions.Function;

import java.util.List;

public final class NonEmptyListValidator implements Function {
    public static final NonEmptyListValidator INSTANCE = new NonEmptyListValidator();

    private NonEmptyListValidator() {
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        if (list == null || list.size() == 0) {
            throw new RuntimeException("third login list is empty!");
        }
        return list;
    }
}
