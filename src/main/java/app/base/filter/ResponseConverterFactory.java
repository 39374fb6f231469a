package app.base.filter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import k.f0;

import n.f_2;
import n.s;

/**
 * Accepts Describable as a response type; the converted value is null.
 */
class ResponseConverterFactory extends f_2.a_2 {

    @Override
    public f_2<f0, ?> d(Type type, Annotation[] annotations, s retrofit) {
        // Exact type match only. The converted value is always null.
        if (type == Describable.class) {
            return new DescribedResponseConverter();
        }
        // All other types fall through to the superclass default.
        return super.d(type, annotations, retrofit);
    }

    private static class DescribedResponseConverter implements f_2<f0, Describable> {

        @Override
        public Describable convert(f0 value) {
            return null;
        }
    }
}
