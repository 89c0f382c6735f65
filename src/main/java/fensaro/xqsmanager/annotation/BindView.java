/*
 * Marks a field to receive the view with the given resource id; runtime retention lets
 * AnnotateUtil read it by reflection.
 */
package fensaro.xqsmanager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件绑定注解，id为控件的资源id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();
}
