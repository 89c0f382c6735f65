/*
 * Binds views by reflection: for each field of the target's own class that carries BindView, it
 * looks up the view with that id under a source view and assigns it, making private fields
 * writable first.
 */
package fensaro.xqsmanager.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 注解工具类，按BindView注解给控件字段赋值
 */
public class AnnotateUtil {

    /**
     * 绑定Activity中的控件，须在setContentView之后调用
     *
     * @param target
     */
    public static void initBindView(Activity target) {
        initBindView(target, target.getWindow().getDecorView());
    }

    /**
     * 绑定对象中的控件，控件从sourceView中查找
     *
     * @param target 带有BindView字段的对象
     * @param sourceView   控件所在的View
     */
    public static void initBindView(Object target, View sourceView) {
        // getDeclaredFields skips inherited fields, so annotated fields in a superclass are not
        // bound.
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView != null) {
                try {
                    field.setAccessible(true);
                    // If no view has the id, findViewById returns null and the field is set to
                    // null.
                    field.set(target, sourceView.findViewById(bindView.id()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("控件绑定失败：" + field.getName(), e);
                }
            }
        }
    }
}
