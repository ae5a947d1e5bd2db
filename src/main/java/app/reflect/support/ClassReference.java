/*
 * Wraps a Java Class as a KClass. Equality and hash code depend only on the wrapped class, so two
 * references to the same class are equal.
 */
package app.reflect.support;

public final class ClassReference implements KClass {

    public final Class jClass;

    public ClassReference(Class klass) {
        this.jClass = klass;
    }

    @Override
    public final Class getJavaClass() {
        return this.jClass;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ClassReference) && Checks.areEqual(this.jClass, ((ClassReference) obj).jClass);
    }

    public final int hashCode() {
        return this.jClass.hashCode();
    }

    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
