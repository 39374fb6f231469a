/*
 * Marks a method parameter with a member-less annotation that stays readable through reflection at
 * runtime.
 */
package app.login.route.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface InjectedParam {
}
