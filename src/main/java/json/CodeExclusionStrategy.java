/*
 * Makes Gson skip every field annotated with ExcludeFromJson. shouldSkipClass always returns
 * false, so no type is ever left out whole and the annotation is the only filter.
 */
package json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson exclusion strategy for the codes: fields marked with {@link ExcludeFromJson} (selection, id,
 * icon and other state of the screen) are left out of the JSON.
 */
public class CodeExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(ExcludeFromJson.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
