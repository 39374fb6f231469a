/*
 * Declares a method annotation, readable through reflection at runtime, that carries an event
 * name, an SLA class and a reason.
 */
package app.login.route.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EventRoute {
    String event() default "";

    // Object.class is the value when no SLA class is given.
    Class sla() default Object.class;

    String reason() default "";
}
